/*
 * Reads an HTTP body sent in chunked transfer encoding from the codec's line source. It tracks how
 * many bytes are left in the current chunk and reads a new size line whenever that count is used
 * up. The zero-size chunk ends the body: the trailer headers are then parsed, passed to the cookie
 * store for the request URL, and the response is finished. Closing before that point tries to
 * drain the rest. If draining fails, the connection is marked so it takes no new exchanges.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public final class ChunkedSource extends BaseResponseSource {

    public ChunkedSource(HttpExchangeCodec codec, RequestUrl url) {
        super(codec);
        url.getClass();
        this.source = codec;
        this.request = url;
        // The value -1 means no size line has been read yet. The first read therefore skips the
        // line ending that normally follows a chunk's data.
        this.bytesRemaining = -1L;
        this.isChunked = true;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (this.isChunked) {
            byte[] emptyBytes = IoUtil.EMPTY_BYTES;
            TimeUnit.MILLISECONDS.getClass();
            boolean discarded = false;
            try {
                // the discard call may throw an IOException it does not declare
                if (false) {
                    throw (IOException) null;
                }
                // Tries to drain the unread body within a limit of 100, given next to
                // TimeUnit.MILLISECONDS. An IOException is swallowed and leaves discarded false,
                // so it counts as a failed drain.
                discarded = IoUtil.discard(this, 100);
            } catch (IOException unused) {
            }
            // A body that could not be drained leaves the connection in an unknown position. It is
            // barred from further exchanges before the response is finished.
            if (!discarded) {
                ((PooledConnection) this.source.connection).markNoNewExchanges();
                finishResponse();
            }
        }
        this.closed = true;
    }

    @Override
    public final long read(DataBuffer sink, long byteCount) {
        try {
            sink.getClass();
            // Negative counts and reads after close are reported through the Errors helpers. The
            // `return 0` lines run only if those helpers return.
            if (byteCount < 0) {
                Errors.illegalArgument(TextUtil.withNumber(byteCount, "byteCount < 0: "));
                return 0L;
            }
            if (this.closed) {
                Errors.illegalState("closed");
                return 0L;
            }
            // After the terminating zero-size chunk, every later read reports end of stream with
            // -1.
            if (!this.isChunked) {
                return -1L;
            }
            long j2 = this.bytesRemaining;
            HttpExchangeCodec codec = this.source;
            // A new size line is needed when the current chunk is used up (0) or none has been
            // read yet (-1). After a finished chunk, the line ending that trails its data is
            // consumed first.
            if (j2 == 0 || j2 == -1) {
                if (j2 != -1) {
                    ((LineSource) codec.source).readLine();
                }
                try {
                    this.bytesRemaining = ((LineSource) codec.source).readHexLong();
                    String extensions = StringsKt.trim(((LineSource) codec.source).readLine()).toString();
                    // The size is read as hex, and the rest of the line must be empty or start
                    // with ';'. For example, "1a;name=v" gives 26 bytes, while "1a x" fails
                    // because the leftover "x" does not start with ';'. A negative size also
                    // fails.
                    if (this.bytesRemaining < 0 || (extensions.length() > 0 && !extensions.startsWith(";"))) {
                        throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.bytesRemaining + extensions + "\"");
                    }
                } catch (NumberFormatException e) {
                    // Size text that is not valid hex surfaces as a ProtocolException with the
                    // parser's message.
                    throw new ProtocolException(e.getMessage());
                }
                // A zero-size chunk ends the body. Trailer header lines follow until a blank line.
                if (this.bytesRemaining == 0) {
                    this.isChunked = false;
                    HeaderLineReader headersReader = (HeaderLineReader) codec.headersReader;
                    headersReader.getClass();
                    HeaderListBuilder builder = new HeaderListBuilder(18, (byte) 0);
                    while (true) {
                        String line = ((LineSource) headersReader.source).readLineWithLimit(headersReader.remainingLimit);
                        // Each line's length is subtracted from the headers reader's shared
                        // remaining limit, so trailers count against the same budget as headers.
                        headersReader.remainingLimit -= line.length();
                        if (line.length() == 0) {
                            break;
                        } else {
                            builder.addLine(line);
                        }
                    }
                    codec.trailers = builder.build();
                    HttpClientConfig client = (HttpClientConfig) codec.client;
                    client.getClass();
                    CookieStore cookieStore = client.cookieStore;
                    HeaderList trailers = (HeaderList) codec.trailers;
                    trailers.getClass();
                    // Trailers are offered to the client's cookie store for this request's URL
                    // before the response is finished.
                    HeaderUtil.receiveHeaders(cookieStore, this.request, trailers);
                    finishResponse();
                }
                if (!this.isChunked) {
                    return -1L;
                }
            }
            // Reads never cross a chunk boundary. For example, byteCount = 8192 with 100 bytes left in
            // the chunk reads at most 100.
            long read = super.read(sink, Math.min(byteCount, this.bytesRemaining));
            // A partial read only lowers the count. Once it reaches zero, the next call reads the
            // next size line.
            if (read != -1) {
                this.bytesRemaining -= read;
                return read;
            }
            ((PooledConnection) codec.connection).markNoNewExchanges();
            ProtocolException protocolException = new ProtocolException("unexpected end of stream");
            finishResponse();
            throw protocolException;
        } catch (Throwable thrown) {
            // Checked exceptions such as ProtocolException leave the method unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions that the overridden read does not declare.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Cleared once the zero-size chunk has been read. From then on, read returns -1.
     */
    public boolean isChunked;
    /**
     * Bytes left in the current chunk, or -1 before the first size line has been read.
     */
    public long bytesRemaining;
    public final RequestUrl request;
    public final HttpExchangeCodec source;
}
