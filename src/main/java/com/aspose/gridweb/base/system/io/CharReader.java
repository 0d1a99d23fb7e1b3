package com.aspose.gridweb.base.system.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * Reads characters from a stream of encoded text (System.IO.StreamReader). When the stream
 * is positioned from outside, the characters read ahead are dropped and reading goes on at
 * the new position.
 */
public class CharReader {

    private final Stream stream;
    private final Charset charset;
    private CharsetDecoder decoder;
    private final ByteBuffer bytes = ByteBuffer.allocate(4096);
    private final CharBuffer chars = CharBuffer.allocate(4096);
    private long streamPosition = -1;
    private boolean endOfStream;

    public CharReader(Stream stream, Charset charset) {
        this.stream = stream;
        this.charset = charset;
        reset();
    }

    private void reset() {
        decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        bytes.clear().flip();
        chars.clear().flip();
        endOfStream = false;
    }

    public Stream getStream() {
        return stream;
    }

    /** The next character without taking it, or -1 at the end of the text. */
    public int peek() {
        return fill() ? chars.get(chars.position()) : -1;
    }

    /** Takes the next character, or returns -1 at the end of the text. */
    public int read() {
        return fill() ? chars.get() : -1;
    }

    /** The text up to the next CR, LF or CR LF, without it; null at the end of the text. */
    public String readLine() {
        if (!fill()) {
            return null;
        }
        StringBuilder line = new StringBuilder();
        while (fill()) {
            char c = chars.get();
            if (c == '\n') {
                break;
            }
            if (c == '\r') {
                if (fill() && chars.get(chars.position()) == '\n') {
                    chars.get();
                }
                break;
            }
            line.append(c);
        }
        return line.toString();
    }

    private boolean fill() {
        if (stream.canSeek() && streamPosition >= 0 && stream.getPosition() != streamPosition) {
            reset();
        }
        while (!chars.hasRemaining()) {
            if (endOfStream && !bytes.hasRemaining()) {
                return false;
            }
            bytes.compact();
            if (!endOfStream) {
                int read = stream.read(bytes.array(), bytes.position(), bytes.remaining());
                if (read <= 0) {
                    endOfStream = true;
                } else {
                    bytes.position(bytes.position() + read);
                }
            }
            bytes.flip();
            chars.clear();
            decoder.decode(bytes, chars, endOfStream);
            if (endOfStream) {
                decoder.flush(chars);
            }
            chars.flip();
            if (endOfStream && !chars.hasRemaining()) {
                bytes.position(bytes.limit());
                streamPosition = stream.canSeek() ? stream.getPosition() : -1;
                return false;
            }
        }
        streamPosition = stream.canSeek() ? stream.getPosition() : -1;
        return true;
    }
}
