/*
 * Wraps one target object so that a single class can serve many unrelated callback, adapter and
 * factory interfaces. The int kind, set by each constructor, records which role an instance plays,
 * and each method casts target to the type it needs, so calling a method that does not fit the
 * instance's target throws ClassCastException. The largest group reads notification parameters
 * from a copied Bundle: getBundleString resolves keys with a gcm.n. to gcm.notification. fallback,
 * and the typed getters build on it, logging and returning null on bad input. Other roles forward
 * menu, permission, connection, content, media, continuation and group-writing calls to target, or
 * assemble a dependency graph or disk cache.
 */
package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Window;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.common.internal.BaseGmsClient;
import expo.modules.kotlin.views.ComposeFunctionHolder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.PropertyDelegateProvider;
import kotlin.reflect.KProperty;
import kotlin.reflect.KTypeProjection;

import org.json.JSONArray;
import org.json.JSONException;

public class DispatchHolder implements ContentSource, Dispatchable, Observer, Listener, Decoder, Handler, Transformer, Loader, PropertyDelegateProvider, Receiver, Sink, Stream, Closeable, Parser {
    /**
     * Projection for queryThumbnail, so each returned thumbnail row carries only the _data column.
     */
    public static final String[] THUMBNAIL_PROJECTION = {"_data"};
    /**
     * Role selector fixed at construction; toString and invokeCallback branch on it, and
     * createDiskCache checks for 16 to unwrap a nested holder.
     */
    public final int kind;
    /**
     * The wrapped object. Its runtime type must match the cast in whichever method is called. The
     * (int, boolean) constructor leaves it null.
     */
    public Object target;

    @Override 
    public void refresh() {
        ((Executor) target).submit(new KeychainTask(2));
    }

    @Override 
    public void bindValue(Serializable serializable, Object value) {
        // Binds the caller to the holder's value through the static Binder.bind, with target as
        // the binder.
        Holder holder = (Holder) serializable;
        Caller caller = (Caller) value;
        Binder.bind((Binder) this.target, caller, holder.value);
    }

    @Override 
    public float scaleValue(float value) {
        return ((Scaler)this.target).scale(value);
    }

    /**
     * Ignores both bounds and returns zero for every input.
     */
    @Override 
    public float computeOffset(float from, float to) {
        return 0f;
    }

    @Override 
    public boolean onPanelOpened(MenuBuilder menuBuilder) {
        MenuPresenter presenter = (MenuPresenter)this.target;
        // Only a root menu reaches the callback, and only when the presenter has an action bar,
        // the window has a callback and the presenter is not destroyed. Submenus are skipped, and
        // true is returned in every case.
        if(menuBuilder == menuBuilder.getRootMenu()) {
            if(presenter.hasActionBar) {
                Window.Callback callback = presenter.window.getCallback();
                if(callback != null && !presenter.destroyed) {
                    // 108 is the support action bar feature id
                    callback.onMenuOpened(108, menuBuilder);
                }
            }
        }
        return true;
    }

    public DispatchHolder(WorkDatabase workDatabase) {
        this.kind = 21;
        this.target = workDatabase;
    }  

    /**
     * Registers the delegated property on the target DefinitionBuilder under its name with three
     * argument types: a ComposeFunctionHolder of ComposeProps followed by two ints. It then
     * returns a NamedDelegate for the same name with 0.
     */
    @Override 
    public Object provideDelegate(Object thisRef, KProperty property) {
        DefinitionBuilder builder = (DefinitionBuilder) this.target;
        String name = property.getName();
        Pair pair = new Pair<>(Reflection.getOrCreateKotlinClass(ComposeFunctionHolder.class), Boolean.FALSE);
        // Each type is first looked up in the shared ArgumentTypeCache by the pair (Kotlin class,
        // false). It is built here only on a miss, and this method does not store the built value
        // back.
        ArgumentType holderType = (ArgumentType) ArgumentTypeCache.cache.get(pair);
        if (holderType == null) {
            Object result;
            // Works like runCatching: a descriptor built from the explicit type spec is preferred,
            // and any Throwable becomes a Result.Failure, which is then mapped to null.
            try {
                TypeDescriptor descriptor = TypeDescriptors.from(TypeSpecs.parameterized(ComposeFunctionHolder.class,
                        Arrays.asList(new TypeArgument[]{TypeSpecs.argument(ComposeProps.class, false, null)}), false));
                TypeSuppliers supplier = TypeSuppliers.COMPOSE_FUNCTION;
                result = new ResolvedType(descriptor, supplier);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            ResolvedType resolved = (ResolvedType) (result instanceof Result.Failure ? null : result);
            // On failure, falls back to Kotlin reflection's typeOf with an invariant ComposeProps
            // projection.
            ResolvedType resolvedType = resolved == null
                    ? ResolvedTypes.fromKType(Reflection.typeOf(ComposeFunctionHolder.class,
                    KTypeProjection.Companion.invariant(Reflection.typeOf(ComposeProps.class)))) : resolved;
            holderType = new ArgumentType(resolvedType, null);
        }
        // Both int arguments use the same cache key (Integer, false), so a cache hit gives them
        // the same ArgumentType. On a miss they differ only in the supplier, FIRST_INT or
        // SECOND_INT.
        Pair firstIntPair = new Pair<>(Reflection.getOrCreateKotlinClass(Integer.class), Boolean.FALSE);
        ArgumentType firstIntType = (ArgumentType) ArgumentTypeCache.cache.get(firstIntPair);
        // The reflection fallback uses the primitive int class, while the cache key uses boxed
        // Integer.
        Class<Integer> intClass = int.class;
        if (firstIntType == null) {
            Object result;
            try {
                TypeDescriptor descriptor = TypeDescriptors.from(TypeSpecs.INT);
                TypeSuppliers supplier = TypeSuppliers.FIRST_INT;
                result = new ResolvedType(descriptor, supplier);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            ResolvedType resolved = (ResolvedType) (result instanceof Result.Failure ? null : result);
            ResolvedType resolvedType = resolved == null ? ResolvedTypes.fromKType(Reflection.typeOf(intClass)) : resolved;
            firstIntType = new ArgumentType(resolvedType, null);
        }
        Pair secondIntPair = new Pair<>(Reflection.getOrCreateKotlinClass(Integer.class), Boolean.FALSE);
        ArgumentType secondIntType = (ArgumentType) ArgumentTypeCache.cache.get(secondIntPair);
        if (secondIntType == null) {
            Object result;
            try {
                TypeDescriptor descriptor = TypeDescriptors.from(TypeSpecs.INT);
                TypeSuppliers supplier = TypeSuppliers.SECOND_INT;
                result = new ResolvedType(descriptor, supplier);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            ResolvedType resolved = (ResolvedType) (result instanceof Result.Failure ? null : result);
            ResolvedType resolvedType = resolved == null ? ResolvedTypes.fromKType(Reflection.typeOf(intClass)) : resolved;
            secondIntType = new ArgumentType(resolvedType, null);
        }
        builder.registerProperty(name, new ArgumentType[]{holderType, firstIntType, secondIntType});
        return new NamedDelegate(property.getName(), 0);
    }

    /**
     * Group-writing role. The buffer gets a back link to this holder, and writeTo later passes
     * that link to the serializer, so nested messages are written through the same holder.
     */
    public DispatchHolder(OutputBuffer output) {
        this.kind = 9;
        Checks.notNull(output, "output");
        this.target = output;
        output.wrapper = this;
    }

    /**
     * Generic constructor. Nothing checks kind_0 against the runtime type of target_0, so callers
     * must pair them for later casts to succeed.
     */
    public DispatchHolder(Object target_0, int kind_0) {
        this.kind = kind_0;
        this.target = target_0;
    }

    public DependencyGraph createComponent() {
        Context context = (Context)this.target;
        // A null Context throws IllegalStateException with the text android.content.Context must
        // be set.
        if(context == null) {
            StringBuilder message = new StringBuilder();
            message.append(Context.class.getCanonicalName());
            message.append(" must be set");
            throw new IllegalStateException(message.toString());
        }

        // Providers are wired in dependency order. The event store is built last among them
        // because it needs the schema manager and package name providers.
        DependencyGraph graph = new DependencyGraph();  
        graph.executorProvider = Providers.singleton(ExecutorFactory.INSTANCE);
        ContextModule contextModule = new ContextModule(context);  
        graph.contextProvider = contextModule;
        SingletonFactory creationContextFactory = new SingletonFactory(contextModule, 9);
        graph.backendRegistryProvider = Providers.singleton(new IndexedFactory(contextModule, false, creationContextFactory, 21));  
        graph.schemaManagerProvider = new DelegateFactory(graph.contextProvider, 5);
        Provider packageNameProvider = graph.packageNameProvider = Providers.singleton(new SingletonFactory(graph.contextProvider, 15));  
        Provider eventStoreProvider = Providers.singleton(new ProviderFactory(27, graph.schemaManagerProvider, packageNameProvider));
        graph.eventStoreProvider = eventStoreProvider;
        LazyFactory schedulingConfig = new LazyFactory(20);
        ContextModule schedulerContext = graph.contextProvider;
        // This work scheduler is one Instance shared by the scheduler, uploader and initializer.
        // eventStoreProvider fills several argument slots of each.
        Instance workScheduler = new Instance(schedulerContext, eventStoreProvider, schedulingConfig, 18);
        Provider executorProvider = graph.executorProvider;
        Provider backendRegistryProvider = graph.backendRegistryProvider;
        ServiceContainer scheduler = new ServiceContainer(executorProvider, backendRegistryProvider, workScheduler, eventStoreProvider, eventStoreProvider);
        Builder uploader = new Builder(schedulerContext, backendRegistryProvider, eventStoreProvider, workScheduler, executorProvider, eventStoreProvider, eventStoreProvider);
        Cache initializer = new Cache(executorProvider, eventStoreProvider, workScheduler, eventStoreProvider);
        // The runtime provider combines the scheduler, uploader and initializer, which are each
        // created once here.
        graph.runtimeProvider = Providers.singleton(new Instance(scheduler, uploader, initializer, 27));  
        return graph;
    }

    /**
     * Converts a map of permission to granted flag into the arrays that
     * Fragment.onRequestPermissionsResult expects. It then delivers them to the fragment named by
     * the first pending request.
     */
    @Override 
    public void onPermissionsResult(Object results) {
        Map map = (Map)results;
        FragmentManager manager = (FragmentManager)this.target;
        // Permissions and results come from keySet and values of the same map, and rely on both
        // iterating in the same order.
        String[] permissions = (String[]) map.keySet().toArray(new String[0]);
        ArrayList grants = new ArrayList<>(map.values());
        int[] grantResults = new int[grants.size()];
        for(int i = 0; i < grants.size(); ++i) {
            // true becomes 0 and false becomes -1, which are PackageManager's granted and denied
            // values. A null value would throw on unboxing.
            grantResults[i] = ((Boolean) grants.get(i)).booleanValue() ? 0 : -1;
        }

        // pollFirst removes the request before the fragment lookup, so a request for an unknown
        // fragment is still consumed.
        PermissionRequest request = (PermissionRequest)manager.pendingRequests.pollFirst();
        if(request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }

        String who = request.who;
        Fragment fragment = manager.store.findByWho(who);
        if(fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onRequestPermissionsResult(request.requestCode, permissions, grantResults);
    }

    @Override 
    public void onConnectionResult(ConnectionResult result) {
        BaseGmsClient client = (BaseGmsClient)this.target;
        // A status code of 0 makes the client fetch its remote service with its scopes. Any other
        // status goes to the connection-failed listener if one is set, and is otherwise dropped.
        if(result.statusCode == 0) {
            client.getRemoteService(null, client.scopes);
            return;
        }

        ListenerWrapper wrapper = client.connectionFailedListener;
        if(wrapper != null) {
            ((ConnectionListener)wrapper.listener).onConnectionFailed(result);
        }
    }

    public Task requestPermission() {
        Dispatcher dispatcher = Dispatcher.get();
        // Load state 1 gives an already completed true result. Otherwise a settable result
        // starting at false is returned, and an InitCallback holding it and this holder is
        // registered with the dispatcher.
        if(dispatcher.getLoadState() == 1) {
            return new CompletedFuture(true);
        }

        SettableResult pending = Futures.settable(Boolean.FALSE);
        dispatcher.registerInitCallback(new InitCallback(pending, this));
        return pending;
    }

    /**
     * Content role (kind 10): these accessors forward directly to the wrapped ContentInfo.
     */
    @Override 
    public int getSource() {
        return ((ContentInfo)this.target).getSource();
    }

    @Override 
    public ContentInfo getContentInfo() {
        return (ContentInfo)this.target;
    }

    @Override 
    public ClipData getClip() {
        return ((ContentInfo)this.target).getClip();
    }

    @Override 
    public int getFlags() {
        return ((ContentInfo)this.target).getFlags();
    }

    @Override
    public String toString() {
        // Only kind 10 has its own text, ContentInfoCompat{ followed by the ContentInfo's toString
        // and }. All other kinds use Object.toString.
        switch(this.kind) {
            case 10: {
                return "ContentInfoCompat{" + this.target + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    public Snapshot createLoader() {
        // Builds a Snapshot from whatever Snapshots.copyOf returns for the target
        // ListenerRegistry.
        return new Snapshot(Snapshots.copyOf((ListenerRegistry)this.target));
    }

    public CacheProvider createDiskCache() {
        int currentKind = this.kind;
        // Kind 16 delegates to the nested holder in target and wraps any non-null result in a
        // ValueHolder with 18. Other kinds read the Context from the PooledHolder's value.
        if(currentKind == 16) {
            CacheProvider innerProvider = ((DispatchHolder)this.target).createDiskCache();
            return innerProvider == null ? null : new ValueHolder(innerProvider, 18);
        }

        PooledHolder holder = (PooledHolder)this.target;
        File cacheDir = ((Context)holder.value).getCacheDir();
        File file;
        if(cacheDir == null) {
            file = null;
        }
        else {
            file = new File(cacheDir, "image_manager_disk_cache");
        }

        // Uses image_manager_disk_cache under the app cache dir when it is already a directory or
        // mkdirs creates it. A null cache dir or a failed mkdirs returns null and creates no
        // cache.
        if(file != null && (file.isDirectory() || file.mkdirs())) {
            DiskCache diskCache = new DiskCache();
            diskCache.writeLocker = new Clock(12);
            diskCache.directory = file;
            // 262144000 equals 250 x 1024 x 1024.
            diskCache.maxSize = 262144000L;
            diskCache.keyGenerator = new IndexedFactory(27);
            return diskCache;
        }

        return null;
    }

    /**
     * Returns null for every index.
     */
    public MediaItemEntry getItem(int i) {
        return null;
    }

    public MediaItemEntry getItemAt(int i) {
        return null;
    }

    public boolean getBooleanValue(String s) {
        s = this.getBundleString(s);
        // "1" or any case-insensitive "true" counts as true. A missing key yields null, which
        // parseBoolean reads as false.
        return "1".equals(s) || Boolean.parseBoolean(s);
    }

    public Integer getIntegerValue(String key) {
        String value = this.getBundleString(key);
        // Missing, empty and unparseable values all give null. For example, "12" gives 12, while
        // "1.5" logs a warning and gives null.
        if(TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return Integer.parseInt(value);
        }
        catch(NumberFormatException e) {
            Log.w("NotificationParams", "Couldn\'t parse value of " + DispatchHolder.stripNotificationPrefix(key) + "(" + value + ") into an int");  
            return null;
        }
    }

    public static boolean isLocalNotificationFlag(Bundle bundle) {
        // Static check on any bundle: tries gcm.n.e, then gcm.notification.e, and counts only the
        // exact string "1".
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));  
    }

    public JSONArray getJsonArray(String key) {
        String value = this.getBundleString(key);
        // Null for a missing, empty or malformed value. The warning names the key without its
        // gcm.n. prefix.
        if(TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return new JSONArray(value);
        }
        catch(JSONException e) {
            Log.w("NotificationParams", "Malformed JSON for key " + DispatchHolder.stripNotificationPrefix(key) + ": " + value + ", falling back to default");  
            return null;
        }
    }

    public int[] getLightSettings() {
        JSONArray array = this.getJsonArray("gcm.n.light_settings");
        if(array == null) {
            return null;
        }

        // Needs exactly three elements: a color string for Color.parseColor and two ints read with
        // optInt, which gives 0 for unreadable entries. For example, ["#FF0000", 100, 200] yields
        // {0xFFFF0000, 100, 200}.
        int[] settings = new int[3];
        try {
            if(array.length() != 3) {
                throw new JSONException("lightSettings don\'t have all three fields");
            }

            int color = Color.parseColor(array.optString(0));
            // parseColor throws IllegalArgumentException for unknown color text. That case and
            // this rejected value both reach the second catch, which logs the message.
            if(color == 0xFF000000) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }

            settings[0] = color;
            settings[1] = array.optInt(1);
            settings[2] = array.optInt(2);
            return settings;
        }
        catch(JSONException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + array + ". Skipping setting LightSettings");  
        }
        catch(IllegalArgumentException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + array + ". " + e.getMessage() + ". Skipping setting LightSettings");  
        }

        // Every rejected case returns null, so callers cannot tell missing settings from invalid
        // ones.
        return null;
    }

    public Object[] getLocalizationArgs(String key) {
        JSONArray array = this.getJsonArray(key.concat("_loc_args"));
        if(array == null) {
            return null;
        }

        // Each element becomes a string through optString, so [3, "a"] becomes {"3", "a"}. The
        // String[] can be passed straight to resources.getString as format arguments.
        Object[] args = new String[array.length()];
        for(int i = 0; i < args.length; ++i) {
            args[i] = array.optString(i);
        }

        return args;
    }

    public String getLocalizationKey(String key) {
        return this.getBundleString(key.concat("_loc_key"));
    }

    public Long getEventTime() {
        // Same parse rules as getIntegerValue, but for a long read from the fixed gcm.n.event_time
        // key.
        String s = this.getBundleString("gcm.n.event_time");
        if(TextUtils.isEmpty(s)) {
            return null;
        }

        try {
            return Long.parseLong(s);
        }
        catch(NumberFormatException e) {
            Log.w("NotificationParams", "Couldn\'t parse value of " + DispatchHolder.stripNotificationPrefix("gcm.n.event_time") + "(" + s + ") into a long");  
            return null;
        }
    }

    public String getLocalizedString(Resources resources, String packageName, String key) {
        // A literal value under key wins. Otherwise key + "_loc_key" names a string resource in
        // packageName, formatted with the _loc_args array when one exists. A missing loc key, an
        // unknown resource or a missing format argument each return null, so the caller can use
        // its default.
        String value = this.getBundleString(key);
        if(!TextUtils.isEmpty(value)) {
            return value;
        }

        String locKey = this.getLocalizationKey(key);
        if(TextUtils.isEmpty(locKey)) {
            return null;
        }

        int identifier = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no resource matches.
        if(identifier == 0) {
            Log.w("NotificationParams", DispatchHolder.stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");  
            return null;
        }

        Object[] args = this.getLocalizationArgs(key);
        if(args == null) {
            return resources.getString(identifier);
        }

        // Only MissingFormatArgumentException, raised when the resource has more placeholders than
        // there are arguments, is caught here.
        try {
            return resources.getString(identifier, args);
        }
        catch(MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + DispatchHolder.stripNotificationPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.", e);  
            return null;
        }
    }

    public String getBundleString(String key) {
        Bundle bundle = (Bundle)this.target;
        // When the key is absent and starts with gcm.n., the legacy form is tried; for example,
        // gcm.n.title falls back to gcm.notification.title. If neither key exists, the original
        // key is read and null results.
        if(!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String legacyKey = key.startsWith("gcm.n.") ? key.replace("gcm.n.", "gcm.notification.") : key;
            if(bundle.containsKey(legacyKey)) {
                key = legacyKey;
            }
        }

        return bundle.getString(key);
    }

    public static String stripNotificationPrefix(String s) {
        // Drops the six-character gcm.n. prefix for log text, so gcm.n.color becomes color. Other
        // strings pass through unchanged.
        return s.startsWith("gcm.n.") ? s.substring(6) : s;
    }

    public long[] getVibrateTimings() {
        JSONArray array = this.getJsonArray("gcm.n.vibrate_timings");
        if(array == null) {
            return null;
        }

        try {
            // Needs at least two entries, and optLong turns non-numeric entries into 0. For
            // example, [0, 300, 200] gives {0, 300, 200}, while [500] is logged and gives null.
            if(((long)array.length()) <= 1L) {
                throw new JSONException("vibrateTimings have invalid length");
            }

            long[] timings = new long[array.length()];
            for(int i = 0; i < timings.length; ++i) {
                timings[i] = array.optLong(i);
            }

            return timings;
        }
        catch(JSONException | NumberFormatException e) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings.");  
        }

        return null;
    }

    public DispatchHolder(int kind, boolean unused) {
        super();
        // target stays null. The boolean only selects this constructor.
        this.kind = kind;
    }

    public DispatchHolder(int kind) {
        this.kind = kind;
        // Kinds 4, 7 and 24 create their own targets. Every other kind gets a node provider chosen
        // by SDK level, API 26 and up or older, and each provider receives this holder.
        switch(kind) {
            case 4:
                this.target = new AtomicReference<>(null);
                return;
            case 7:
                this.target = ListenerRegistry.create();
                return;
            case 24:
                this.target = MutableOptions.create();
                return;
            default:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.target = new NodeProviderApi26(this);
                }
                else {
                    this.target = new NodeProviderApi19(this);
                }
                return;
        }
    }

    public DispatchHolder(BaseGmsClient client) {
        this.kind = 5;
        // A null client fails at once with NullPointerException.
        Objects.requireNonNull(client);
        this.target = client;
    }

    public DispatchHolder(Context context) {
        this.kind = 23;
        // The context is kept inside a PooledHolder, and createDiskCache reads it back through the
        // holder's value field.
        this.target = new PooledHolder(context, 24);
    }

    public DispatchHolder(Bundle bundle) {
        this.kind = 29;
        // The bundle is copied, so later puts or removes on the caller's bundle are not seen here.
        this.target = new Bundle(bundle);
    }

    public DispatchHolder(TextView view) {
        this.kind = 15;
        this.target = new TextViewHelper(view);
    }

    public DispatchHolder(ContentInfo info) {
        this.kind = 10;
        this.target = info;
    }

    public void copyEntries(OptionConfig config) {
        // Inserts each option of config into the target registry with its priority and value, in
        // the order that listOptions returns them.
        for(ConfigOption option : (Set<ConfigOption>) config.listOptions()) {
            ((ListenerRegistry)this.target).insert(option, config.getPriority(option), config.retrieve(option));
        }
    }

    public Bundle filterBundle() {
        // Keeps only keys starting with google.c.a., plus the key from, in a copy. The loop walks
        // the original's keys while removing from the copy, which avoids modifying the set being
        // iterated and leaves the wrapped bundle unchanged.
        Bundle filtered = new Bundle(((Bundle)this.target));
        for(Object key: ((Bundle)this.target).keySet()) {
            if(!((String)key).startsWith("google.c.a.") && !((String)key).equals("from")) {
                filtered.remove(((String)key));
            }
        }

        return filtered;
    }

    public boolean onCommand(int v, int v1, Bundle bundle) {
        // Never handles a command and always returns false.
        return false;
    }

    public void onCallback(int virtualViewId, MediaItemEntry info, String extraDataKey, Bundle arguments) {
    }

    public void sendMediaItems(Object list) {
        // Rebuilds framework MediaItems from parcels before sending them to the target result. A
        // List becomes a list of items and a single Parcel becomes one item. Anything else, null
        // included, sends null.
        MediaBrowserService.Result result = (MediaBrowserService.Result)this.target;
        if(list instanceof List) {
            ArrayList items = new ArrayList(((List)list).size());
            for(Object item: ((List)list)) {
                Parcel parcel = (Parcel)item;
                // Each parcel is rewound to position 0 before reading and recycled afterwards, so
                // callers must not reuse it.
                parcel.setDataPosition(0);
                items.add(((MediaBrowser.MediaItem)MediaBrowser.MediaItem.CREATOR.createFromParcel(((Parcel)item))));
                parcel.recycle();
            }

            result.sendResult(items);
            return;
        }

        if(list instanceof Parcel) {
            Parcel parcel = (Parcel)list;
            parcel.setDataPosition(0);
            result.sendResult(((MediaBrowser.MediaItem)MediaBrowser.MediaItem.CREATOR.createFromParcel(((Parcel)list))));
            parcel.recycle();
            return;
        }

        result.sendResult(null);
    }

    /**
     * Finds the panel whose menu is the root menu. A root close honours allMenusAreClosing. A
     * submenu close first reports onPanelClosed for the root, then always closes with true. No
     * matching panel means no action.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        PanelState panel;
        MenuPresenter presenter = (MenuPresenter)this.target;
        MenuBuilder rootMenu = menuBuilder.getRootMenu();
        boolean isSubMenu = rootMenu != menuBuilder;
        if(isSubMenu) {
            // From here on menuBuilder is the root menu, so the search finds the root's panel.
            menuBuilder = rootMenu;
        }

        PanelState[] panels = presenter.panels;
        int count = panels == null ? 0 : panels.length;
        // Linear scan that skips null slots and ends with panel null when no menu matches.
        for(int i = 0; true; ++i) {
            panel = null;
            if(i >= count) {
                break;
            }

            PanelState candidate = panels[i];
            if(candidate != null && candidate.menu == menuBuilder) {
                panel = candidate;
                break;
            }
        }

        if(panel != null) {
            if(!isSubMenu) {
                presenter.closePanel(panel, allMenusAreClosing);
                return;
            }

            presenter.callOnPanelClosed(panel.featureId, panel, rootMenu);
            presenter.closePanel(panel, true);
        }
    }

    @Override 
    public void invokeCallback(Object obj) {
        // Kind 20 treats target as a Kotlin Function1, and any other kind casts it to Action.
        switch(this.kind) {
            case 20: {
                ((Function1)this.target).invoke(obj);
                break;
            }
            default: {
                ((Action)this.target).invoke(obj);
            }
        }
    }

    @Override 
    public Object applyBinary(Object obj, Object obj1) {
        // The first argument is ignored, and only the second is passed to the combiner.
        return ((Combiner)this.target).combine(obj1);
    }

    @Override
    public void onFailure(Object obj) {
        Continuation continuation = (Continuation)this.target;
        // Resumes only while the continuation's state is a SafeContinuation. Otherwise the failure
        // is dropped.
        if(!(continuation.getState() instanceof SafeContinuation)) {
            return;
        }

        continuation.resumeWith(ResultKt.createFailure(((Outcome)obj)));
    }

    @Override
    public void onResult(Object obj) {
        Continuation continuation = (Continuation)this.target;
        if(!(continuation.getState() instanceof SafeContinuation)) {
            return;
        }

        // Success path with the same state check: the Completion itself is passed to resumeWith as
        // the result value.
        Object result = ((Completion)obj);
        continuation.resumeWith(result);
    }

    @Override 
    public Output apply(Object obj) {
        // Maps synchronously through the target Mapper and wraps the value in an immediate Output.
        return Outputs.immediate(((Mapper)this.target).map(obj));
    }

    public void writeTo(int fieldNumber, Object message, Serializer serializer) throws IOException {
        OutputBuffer output = (OutputBuffer)this.target;
        // 3 starts a group, 4 ends it
        output.writeTag(fieldNumber, 3);
        // The body goes through the buffer's linked holder, so nested groups reuse this method.
        // The closing tag must carry the same fieldNumber as the opening one.
        serializer.writeTo(((Message)message), output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    @Override
    public Cursor queryThumbnail(Uri uri) {
        // The image id is the uri's last path segment, so a uri ending in /42 queries thumbnails
        // with image_id 42. The caller owns the returned cursor and must close it.
        String[] selectionArgs = {uri.getLastPathSegment()};
        return ((ContentResolver)this.target)
                .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION, "kind = 1 AND image_id = ?", selectionArgs, null);
    }

    @Override
    public ListenerRegistry getRegistry() {
        throw null;
    }
}
