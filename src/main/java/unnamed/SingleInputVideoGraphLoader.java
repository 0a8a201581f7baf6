/*
 * Creates a video graph factory only through reflection, resolving the class by name at run time
 * and passing it this object's FrameProcessorFactory.
 */
package unnamed;

public final class SingleInputVideoGraphLoader {

    public SingleInputVideoGraphLoader() {
    }

    // Instantiates the video graph factory by reflection and runs the result.
    public final void loadGraph() {
        VideoGraphFactory loader;
        try {
            Class<?> cls = Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory");
            FrameProcessorFactory processorFactory = this.factory;
            // The target class must have a public constructor taking exactly one
            // FrameProcessorFactory, because getConstructor matches parameter types exactly.
            Object newInstance = cls.getConstructor(FrameProcessorFactory.class).newInstance(processorFactory);
            loader = (VideoGraphFactory) newInstance;
        } catch (Exception e) {
            ErrorHandler.handle(e);
            return;
        }
        loader.create();
    }

    /**
     * Created with the loader and passed to every reflective construction made by this instance.
     */
    public final FrameProcessorFactory factory = new FrameProcessorFactory();
}
