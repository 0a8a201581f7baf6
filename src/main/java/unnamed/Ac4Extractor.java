/*
 * Reads a raw AC-4 audio stream that has no container around it. sniff skips leading tags and then
 * needs four sync frames in a row, jumping from each frame to the next by the size its header
 * gives. init registers one track and an index that cannot seek. read passes the input to the
 * stream reader in chunks of up to 16384 bytes, and seek clears firstSampleSeen so the next read
 * restarts the reader's clock at zero.
 */
package unnamed;

public final class Ac4Extractor implements ContainerExtractor {
    public final Ac4StreamReader adtsReader;
    /**
     * False after construction and after each seek; the next read then sets the reader's timeUs to
     * 0 before it consumes anything.
     */
    public boolean firstSampleSeen;
    public final ParsableBytes sampleBuffer;

    public Ac4Extractor() {
        this.adtsReader = new Ac4StreamReader(null, 0, 1, "audio/ac4");
        this.sampleBuffer = new ParsableBytes(16384);
    }

    @Override
    public final int read(MediaInput input, SeekPosition output) {
        ParsableBytes buffer = this.sampleBuffer;
        // Fewer than 16384 bytes may arrive; -1 marks the end of input and is passed straight
        // back.
        int read = input.read(buffer.data, 0, 16384);
        if (read == -1) {
            return -1;
        }
        // Position and limit bound the buffer to the bytes just read, so bytes left over from a
        // longer earlier chunk are never consumed.
        buffer.setPosition(0);
        buffer.setLimit(read);
        if (!this.firstSampleSeen) {
            this.adtsReader.timeUs = 0L;
            this.firstSampleSeen = true;
        }
        this.adtsReader.consume(buffer);
        return 0;
    }

    @Override
    public final boolean sniff(MediaInput input) {
        ParsableBytes scratch = new ParsableBytes(10);
        PeekableInput peekInput = (PeekableInput) input;
        int startPosition = 0;
        // Skip any leading ID3 tags.
        while (true) {
            peekInput.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // Stops at the first 10-byte header whose first three bytes differ from the tag
            // marker; each matching tag adds its synch-safe length plus its 10 header bytes to
            // startPosition.
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            startPosition += tagLength + 10;
            peekInput.advancePeekPosition(tagLength, false);
        }
        // Peeking restarts from 0 and moves to just past the tags, so the frame search begins at
        // startPosition.
        peekInput.peekPosition = 0;
        peekInput.advancePeekPosition(startPosition, false);
        int headerPosition = startPosition;
        int validFramesCount = 0;
        // Require several consecutive AC-4 sync frames within the search window.
        while (true) {
            peekInput.peekFully(scratch.data, 0, 7, false);
            scratch.setPosition(0);
            int syncWord = scratch.readUnsignedShort();
            if (syncWord == 44096 || syncWord == 44097) {
                validFramesCount++;
                if (validFramesCount >= 4) {
                    return true;
                }
                byte[] header = scratch.data;
                int frameSize = -1;
                if (header.length >= 7) {
                    // The payload size is bytes 2 and 3; the value 65535 means the real size is
                    // the 24-bit value in bytes 4 to 6, with a 7-byte header. The second sync word
                    // adds 2 header bytes. Example: sync 44096 with bytes 2 and 3 equal to 0x01
                    // 0x00 gives payload 256 and header 4, so the frame is 260 bytes.
                    int payloadSize = ((header[2] & 255) << 8) | (header[3] & 255);
                    int headerSize;
                    if (payloadSize == 65535) {
                        payloadSize = (header[6] & 255) | ((header[5] & 255) << 8) | ((header[4] & 255) << 16);
                        headerSize = 7;
                    } else {
                        headerSize = 4;
                    }
                    if (syncWord == 44097) {
                        headerSize += 2;
                    }
                    frameSize = payloadSize + headerSize;
                }
                if (frameSize == -1) {
                    return false;
                }
                // Seven bytes were already peeked, so skipping frameSize - 7 reaches the next
                // frame's sync word; for the 260-byte frame this skips 253 bytes.
                peekInput.advancePeekPosition(frameSize - 7, false);
            } else {
                // On a miss the search restarts one byte later than the last try, and the count of
                // frames in a row goes back to zero; after 8192 shifted starts, sniff gives up.
                peekInput.peekPosition = 0;
                headerPosition++;
                if (headerPosition - startPosition >= 8192) {
                    return false;
                }
                peekInput.advancePeekPosition(headerPosition, false);
                validFramesCount = 0;
            }
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.firstSampleSeen = false;
        this.adtsReader.seek();
    }

    @Override
    public final void init(TrackOutputs callback) {
        TrackIds idGenerator = new TrackIds(0, 1);
        // One track is created with ids from TrackIds(0, 1), and endTracks is called as soon as it
        // exists.
        this.adtsReader.createTracks(callback, idGenerator);
        callback.endTracks();
        callback.setSeekMap(new UnseekableIndex(-9223372036854775807L));
    }

    @Override
    public final void release() {
    }
}
