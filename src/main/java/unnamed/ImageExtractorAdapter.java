/*
 * Adapts SingleImageParser to the ContainerExtractor interface. The constructor chooses the parser
 * configuration once. read, sniff, seek and init forward their arguments and results unchanged,
 * while release, flush and reset do nothing.
 */
package unnamed;

// Delegates every call to a single-image parser, PNG for index 1 and BMP otherwise.
public final class ImageExtractorAdapter implements ContainerExtractor {

    public ImageExtractorAdapter(int index) {
        this.index = index;
        switch (index){
            case 1:
                // The two configurations differ only in the leading number and the MIME type
                // string. Both pass 2 as the second argument.
                this.delegate = new SingleImageParser(35152, 2, "image/png");
                return;
            default:
                this.delegate = new SingleImageParser(16973, 2, "image/bmp");
        }
    }

    @Override
    public final int read(MediaInput input, SeekPosition positionHolder) {
        int i=this.index;
        SingleImageParser parser = this.delegate;
        // Both branches call the same delegate in the same way, so every index forwards
        // identically. The same holds for sniff, seek and init.
        switch (i) {
            case 0:
                // The parser's result code is returned as is.
                return parser.read(input, positionHolder);
            default:
                return parser.read(input, positionHolder);
        }
    }

    @Override
    public final boolean sniff(MediaInput input) {
        int i=this.index;
        SingleImageParser parser = this.delegate;
        switch (i) {
            case 0:
                return parser.sniff(input);
            default:
                return parser.sniff(input);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        int i=this.index;
        SingleImageParser parser = this.delegate;
        switch (i) {
            case 0:
                parser.seek(position, timeUs);
                return;
            default:
                parser.seek(position, timeUs);
        }
    }

    @Override
    public final void init(TrackOutputs output) {
        int i=this.index;
        SingleImageParser parser = this.delegate;
        switch (i) {
            case 0:
                parser.init(output);
                return;
            default:
                parser.init(output);
        }
    }

    private final void flush() {
        // flush and reset are private and empty for every index.
        switch (this.index) {
            case 1:
                return;
            default:
                return;
        }
    }

    private final void reset() {
        switch (this.index) {
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void release() {
        // Index values other than 0 and 1 fall out of the switch, so release has no effect for any
        // index.
        switch (this.index) {
            case 0:
                return;
            case 1:
                return;
        }
    }

    /**
     * Assigned once in the constructor and never replaced, so index cannot change which parser is
     * used later.
     */
    public final SingleImageParser delegate;
    public final int index;
}
