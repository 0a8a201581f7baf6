/*
 * Bundles several unrelated strategy implementations in one class, and its integer kind selects
 * behaviour in several methods: kind 3 works with arrays, kind 6 uses plain equality and kind 24
 * builds an ML Kit service. On the keystore path, getKeyAlias derives an alias from the keychain
 * service and the authentication flag. generateKeyEntry creates a 256-bit AES-GCM key under that
 * alias and reads it back. encryptToJson and decryptFromJson then run a cipher under that key
 * through a CipherProvider and store the ciphertext, IV and tag length as JSON. The class also
 * turns camera postview images into rotated bitmaps, chooses image request classes, looks up
 * protobuf message info and lazily builds a shared metrics database.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Size

import androidx.camera.core.ImageProcessingUtil

import expo.modules.appmetrics.storage.MetricsDatabase
import expo.modules.securestore.SecureStoreOptions

import java.net.URI
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.UnrecoverableEntryException

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

import org.json.JSONObject

class ImageCodec(val kind: Int) : KeyEntryGenerator, MessageInfoSource, DensityProvider, UriConverter, ServiceFactory, ArrayCopier, EquivalenceChecker, BitsDivider {
    companion object {
        val DEFAULT = ImageCodec(0)
        val TOP_LEFT = BiasAlignment(-1.0f, -1.0f)
        val TOP_CENTER = BiasAlignment(0.0f, -1.0f)
        val TOP_RIGHT = BiasAlignment(1.0f, -1.0f)
        val CENTER_LEFT = BiasAlignment(-1.0f, 0.0f)
        val CENTER = BiasAlignment(0.0f, 0.0f)
        val CENTER_RIGHT = BiasAlignment(1.0f, 0.0f)
        val BOTTOM_LEFT = BiasAlignment(-1.0f, 1.0f)
        val BOTTOM_CENTER = BiasAlignment(0.0f, 1.0f)
        val BOTTOM_RIGHT = BiasAlignment(1.0f, 1.0f)
        val LEFT_BIAS = Bias1D(-1.0f)
        val CENTER_BIAS = Bias1D(0.0f)
        val RIGHT_BIAS = Bias1D(1.0f)
        val TOP_BIAS = Bias1DHalf(-1.0f)
        val MIDDLE_BIAS = Bias1DHalf(0.0f)
        val BOTTOM_BIAS = Bias1DHalf(1.0f)
        val KIND_TWO = ImageCodec(2)
        val KIND_THREE = ImageCodec(3)
        val KIND_FOUR = ImageCodec(4)
        val KIND_FIVE = ImageCodec(5)
        /**
         * Six constants share kind 5 but are distinct objects, and ImageCodec defines no equals,
         * so the == checks in createRequest tell them apart by identity.
         */
        val KIND_FIVE_B = ImageCodec(5)
        val KIND_FIVE_C = ImageCodec(5)
        val KIND_FIVE_D = ImageCodec(5)
        val KIND_FIVE_E = ImageCodec(5)
        val KIND_FIVE_F = ImageCodec(5)
        val KIND_SIX = ImageCodec(6)
        val KIND_SEVEN = ImageCodec(7)

        /**
         * Chooses the request class by which constant requestType is. KIND_FIVE gets
         * ImageRequestSimple, which is not given the type, and both request classes start with an
         * empty list. For example, KIND_FIVE_E on API 34 fails the version check and falls to the
         * else branch, as do KIND_FIVE_D and every kind other than 5.
         */
        fun createRequest(
            activityCode: Int,
            requestType: ImageCodec = KIND_FIVE,
            transform: ImageTransform? = null,
            listener: ImageListener,
            processor: ImageFilter? = null,
            captureProcessor: PostProcessor? = null,
            targetResolution: Size,
            locationSource: String,
        ): ImageRequest? {
            when {
                // The B and C kinds always get a full request, the E and F kinds only from API 35 on
                requestType == KIND_FIVE_C || requestType == KIND_FIVE_B || (requestType == KIND_FIVE_E || requestType == KIND_FIVE_F) && Build.VERSION.SDK_INT >= 35 -> {
                    return ImageRequestFull(
                        targetResolution, activityCode, locationSource, requestType, listener,
                        transform, processor, captureProcessor, emptyList()
                    )
                }

                requestType == KIND_FIVE -> {
                    return ImageRequestSimple(
                        targetResolution, activityCode, locationSource, listener,
                        transform, processor, captureProcessor, emptyList()
                    )
                }

                else -> {
                    Errors.illegalState("Check failed.")
                    // The null is returned only if Errors.illegalState returns normally.
                    return null
                }
            }
        }
    }

    constructor() : this(9) {
        BufferPool(16)
        val longs = ArrayHolder.longs
        ObjectPool()
    }

    /**
     * Both arguments are ignored and the kind is 16.
     */
    constructor(owner: ConstructionOwner, source: ConstructionSource) : this(16)

    /**
     * Generates the key through the store's own provider, then reads it back from the store under
     * the same alias instead of using the value returned by generateKey. An entry that is not a
     * SecretKeyEntry raises UnrecoverableEntryException.
     */
    override fun generateKeyEntry(
        store: KeyStore,
        options: SecureStoreOptions
    ): java.security.KeyStore.Entry {
        val alias = getKeyAlias(options, options.requireAuthentication)
        // 256-bit AES in GCM with no padding matches the AES/GCM/NoPadding cipher used by
        // encryptToJson and decryptFromJson, and the user-authentication requirement follows the
        // options.
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(options.requireAuthentication)

        val spec = builder.build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, store.provider)
        keyGenerator.init(spec)
        keyGenerator.generateKey()

        val key = store.getEntry(alias, null) as? KeyStore.SecretKeyEntry
            ?: throw UnrecoverableEntryException("Could not retrieve the newly generated secret key entry")

        return key
    }

    /**
     * The display scale factor, for example 2.0 on a screen at twice baseline density.
     */
    override fun getScreenDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    /**
     * Expects a ProcessingArgs. YUV_420_888 input is rotated during the RGB conversion, JPEG or
     * format 4101 input is decoded and then rotated with a Matrix, and any other format throws
     * IllegalArgumentException. An UnsupportedOperationException closes the source and is rethrown
     * as ImageProcessingException.
     */
    fun convertToBitmap(o: Any): Bitmap {
        o as ProcessingArgs
        val format = o.format
        val source = o.image

        var holder: ImageHolder? = null
        return try {
            if (format == ImageFormat.YUV_420_888) {
                val image = source as CameraImage
                // At 90 or 270 degrees the output swaps width and height, so a 640x480 frame
                // rotated 90 gets a 480x640 reader.
                val swapped = o.rotationDegrees % 180 != 0
                val baseWidth = if (swapped) image.height else image.width
                val baseHeight = if (swapped) image.width else image.height
                holder = ImageHolder(ImageReaders.create(baseWidth, baseHeight, 1, 2))
                // Four bytes per pixel of the unrotated frame, for example 640*480*4 = 1,228,800
                // bytes.
                val buffer = ByteBuffer.allocateDirect(image.width * image.height * 4)
                val result = ImageProcessingUtil.convertYUVToRGB(image, holder, buffer, o.rotationDegrees, false)

                // Closed before the null check, so the camera image is released even when the
                // conversion yields nothing.
                image.close()
                if (result == null) {
                    throw ImageProcessingException(0, "Can't covert YUV to RGB", null)
                }
                val bitmap = BitmapConverter.toBitmap(result)
                // The converted image is closed only after the bitmap has been made from it.
                result.close()
                bitmap
            } else if (format != ImageFormat.JPEG && format != 4101) {
                throw IllegalArgumentException("Invalid postview image format : $format")
            } else {
                val image = source as CameraImage
                val jpegBitmap = BitmapConverter.toBitmap(image)
                image.close()
                // The rotation makes a filtered copy of the decoded bitmap, and at 90 degrees its
                // width and height swap.
                val matrix = Matrix()
                matrix.postRotate(o.rotationDegrees.toFloat())
                val rotated = Bitmap.createBitmap(
                    jpegBitmap,
                    0,
                    0,
                    jpegBitmap.width,
                    jpegBitmap.height,
                    matrix,
                    true
                )
                rotated
            }
        } catch (e: UnsupportedOperationException) {
            (source as CameraImage).close()
            // Any format other than YUV_420_888, including 4101, is labelled JPEG in the message.
            val formatName = if (format == ImageFormat.YUV_420_888) "YUV" else "JPEG"
            throw ImageProcessingException(0, "Can't convert $formatName to bitmap", e)
        } finally {
            // holder is set only on the YUV path and is closed whether the conversion succeeded or
            // threw.
            holder?.close()
        }
    }

    /**
     * Only GeneratedMessageLite subclasses are handled: it gets the class's default instance,
     * calls runMethod(3, null) on it and casts the result to ProtoMessageInfo. A failure is
     * reported through Errors.illegalState, and any other class is logged; both give null.
     */
    override fun getMessageInfo(messageClass: Class<*>): ProtoMessageInfo? {
        val messageInfo = if (GeneratedMessageLite::class.java.isAssignableFrom(messageClass)) {
            try {
                val clazz = messageClass.asSubclass(GeneratedMessageLite::class.java)
                val defaultInstance = GeneratedMessageLite.defaultInstanceOf(clazz)
                defaultInstance.runMethod(3, null) as ProtoMessageInfo
            } catch (e: Exception) {
                Errors.illegalState("Unable to get message info for " + messageClass.name, e)
                null
            }
        } else {
            Logger.error("Unsupported message type: " + messageClass.name)
            null
        }
        return messageInfo
    }

    override fun isMessageType(messageClass: Class<*>): Boolean {
        return GeneratedMessageLite::class.java.isAssignableFrom(messageClass)
    }

    /**
     * The denominator comes first. Each argument carries a float's raw bits in its low 32 bits.
     * For example, numerator 0x40C00000 (6.0f) over denominator 0x40000000 (2.0f) gives 3.0f,
     * 0x40400000, returned as 0x4040000040400000.
     */
    override fun divideFloatBits(denominator: Long, numerator: Long): Long {
        val numeratorFloat = java.lang.Float.intBitsToFloat(numerator.toInt())
        val denominatorFloat = java.lang.Float.intBitsToFloat(denominator.toInt())
        // The quotient is stored in both 32-bit halves
        var packedResult =
            ((java.lang.Float.floatToRawIntBits(numeratorFloat / denominatorFloat)).toLong() shl 32)
        // Keeps the high half, then ORs in the low half masked to 32 bits, so a negative int does
        // not sign-extend over the high half.
        packedResult =
            packedResult and -0x100000000L or (java.lang.Float.floatToRawIntBits(numeratorFloat / denominatorFloat).toLong() and 4294967295L)
        val arrayValue = ArrayConstants.value
        return packedResult
    }

    /**
     * Initializing without parameters lets the cipher choose its own IV. The IV and tag length are
     * read from the cipher before cipherProvider.authenticate wraps it with the prompt and
     * confirmation settings from options. The ct, iv and tlen keys are what decryptFromJson reads
     * back.
     */
    suspend fun encryptToJson(
        plainText: String,
        keyEntry: KeyStore.SecretKeyEntry,
        options: SecureStoreOptions,
        cipherProvider: CipherProvider
    ): JSONObject {
        val secretKey = keyEntry.secretKey

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val gcmSpec = cipher.parameters.getParameterSpec(GCMParameterSpec::class.java)
        val authConfig =
            AuthPromptConfig(options.authenticationPrompt, options.requireAuthentication, options.requireConfirmation)
        val authenticatedCipher = cipherProvider.authenticate(cipher, authConfig)

        val encrypted = authenticatedCipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        val jsonObject = JSONObject()
            .put("ct", Base64.encodeToString(encrypted, Base64.NO_WRAP))
            .put(
                "iv", Base64.encodeToString(
                    gcmSpec.iv,
                    Base64.NO_WRAP
                )
            )
            .put("tlen", gcmSpec.tLen)

        return jsonObject
    }

    /**
     * Kind 3, whose convertUri maps arrays, reports an array result, and every other kind reports
     * a string, matching its URI-to-string conversion.
     */
    override fun getReturnType(): ReturnType {
        return if (kind == 3) {
            ReturnType.WRITEABLE_ARRAY
        } else {
            ReturnType.STRING
        }
    }

    /**
     * Reverses encryptToJson: it decodes ct and iv and rebuilds the GCM spec with the stored tag
     * length. Whether authentication is required comes from the JSON's requireAuthentication flag,
     * which is false when absent, and not from options.
     */
    suspend fun decryptFromJson(
        keyAlias: String,
        jsonObject: JSONObject,
        keyEntry: KeyStore.SecretKeyEntry,
        options: SecureStoreOptions,
        cipherProvider: CipherProvider
    ): String {
        val encryptedData = jsonObject.getString("ct")
        val iv = jsonObject.getString("iv")
        val tlen = jsonObject.getInt("tlen")

        val ciphertext = Base64.decode(encryptedData, Base64.DEFAULT)
        val ivBytes = Base64.decode(iv, Base64.DEFAULT)
        val spec = GCMParameterSpec(tlen, ivBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val requireAuthentication = jsonObject.optBoolean("requireAuthentication")

        // Checked before the cipher is initialized, and the lambda throws KeychainException itself
        // instead of letting require throw: tlen 128 passes, tlen 64 fails with code 17.
        require(tlen >= 96) {
            throw KeychainException(
                "Authentication tag length must be at least 96 bits long",
                keyAlias,
                options.keychainService,
                null,
                17
            )
        }

        cipher.init(Cipher.DECRYPT_MODE, keyEntry.secretKey, spec)
        val authConfig =
            AuthPromptConfig(options.authenticationPrompt, requireAuthentication, options.requireConfirmation)
        val authenticatedCipher = cipherProvider.authenticate(cipher, authConfig)
        val plaintext = authenticatedCipher.doFinal(ciphertext)

        return String(plaintext, StandardCharsets.UTF_8)
    }

    /**
     * Every kind except 24 builds a ContextService from the container's Context, while kind 24
     * wraps the ML Kit component context.
     */
    override fun createService(container: ServiceContainer): Any {
        return if (kind != 24) {
            ContextService(container.get(Context::class.java) as Context)
        } else {
            ServiceWrapper(container.get(MlKitComponentContext::class.java) as MlKitComponentContext)
        }
    }

    /**
     * Lazy singleton: the unlocked read covers the usual case, and the re-check inside the lock
     * returns an instance another thread built in the meantime. It is built on the application
     * context under the name app_metrics, with migrations not required and destructive downgrade
     * allowed.
     */
    fun getDatabase(context: Context): MetricsDatabase {
        val metricsDatabase = MetricsDatabase.INSTANCE
        return metricsDatabase ?: synchronized(MetricsDatabase) {
            MetricsDatabase.INSTANCE?.let { return it }
            val appContext = context.applicationContext
            val builder = RoomFactory.builder(appContext, MetricsDatabase::class.java, "app_metrics")
            builder.requireMigration = false
            builder.allowDestructiveDowngrade = true
            val newInstance = builder.build() as MetricsDatabase
            MetricsDatabase.INSTANCE = newInstance
            newInstance
        }
    }

    /**
     * Copies length bytes starting at offset into a new array. System.arraycopy throws
     * IndexOutOfBoundsException when the range overruns, for example offset 8 and length 4 on a
     * 10-byte array.
     */
    override fun copyRange(offset: Int, length: Int, bytes: ByteArray): ByteArray {
        val result = ByteArray(length)
        System.arraycopy(bytes, offset, result, 0, length)
        return result
    }

    /**
     * Kind 6 uses plain equals. Other kinds cast both arguments to Equivalence, so any other type
     * throws ClassCastException, and then compare all five fields.
     */
    override fun isEquivalent(o: Any?, o1: Any?): Boolean {
        return when (kind) {
            6 -> o == o1
            else -> {
                val left = o as Equivalence?
                val right = o1 as Equivalence?
                if (left != null && right != null) {
                    left.first == right.first && left.second == right.second && left.third == right.third && left.fourth == right.fourth && left.fifth == right.fifth
                } else {
                    // At least one side is null here, so the result is true only when both are.
                    left == null == (right == null)
                }
            }
        }
    }

    /**
     * Appends a suffix for the authentication flag to the cipher name, which includes the keychain
     * service, so one service keeps separate authenticated and unauthenticated keys.
     */
    override fun getKeyAlias(options: SecureStoreOptions, authenticated: Boolean): String {
        return BuilderJoiner.join(
            getCipherName(options),
            ":",
            if (authenticated) "keystoreAuthenticated" else "keystoreUnauthenticated"
        )
    }

    override fun toString(): String {
        return when (kind) {
            6 -> "StructuralEqualityPolicy"
            21 -> "SharingStarted.Lazily"
            else -> super.toString()
        }
    }

    /**
     * Kind 3 maps an array element by element through ArrayMapper.DEFAULT, and other kinds turn a
     * URI into its string. Null passes through as null, and a wrong argument type throws
     * ClassCastException.
     */
    override fun convertUri(o: Any?): Any? {
        return when (kind) {
            3 -> (o as Array<Any?>?)?.let { ArrayUtils.map(it, ArrayMapper.DEFAULT) }
            else -> (o as URI?)?.toString()
        }
    }

    /**
     * Prefixes the transformation name to the keychain service, so key names are tied to
     * AES/GCM/NoPadding.
     */
    override fun getCipherName(options: SecureStoreOptions): String {
        return CommonUtils.concat("AES/GCM/NoPadding:", options.keychainService)
    }
}
