/*
 * Protobuf-lite message with no declared fields, whose dynamicMethod answers the runtime's
 * numbered requests with an initialized flag, schema info, a new instance, a LazyCopyWrapper
 * around the default, or the shared default.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite implements ProtoDynamicMethods {

    private static final ProtoMessage DEFAULT_INSTANCE;

    static {
        // Built and registered during static init, so the registry holds it before any
        // dynamicMethod call reads DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = new ProtoMessage();
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    private int memoizedIsInitialized = -1;

    @Override
    public Object dynamicMethod(int methodToInvoke, GeneratedMessageLite protoInput) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {
                    "",
                    ""
                };
                String info = "";
                return new RawProtoInfo(DEFAULT_INSTANCE, info, objects);
            case 4:
                return new ProtoMessage();
            case 5:
                return new LazyCopyWrapper(17, DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
        }

        // Codes 0 and 2, and any other code not listed, return null.
        return null;
    }

    private int flags;
}
