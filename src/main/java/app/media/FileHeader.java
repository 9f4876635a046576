/*
 * Fixed-size file header of version, flags, timestamp and size, read and written with Data streams
 * and compared by value.
 */
package app.media;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int flags;
    public final long size;
    public final long timestamp;
    public final int version;

    /**
     * The argument order is timestamp, version, flags, size, which differs from the order in the
     * file.
     */
    public FileHeader(long timestamp, int version, int flags, long size) {
        this.version = version;
        this.flags = flags;
        this.timestamp = timestamp;
        this.size = size;
    }

    /**
     * Reads 24 big-endian bytes in file order (version, flags, timestamp, size); a shorter file
     * throws EOFException, and the stream is closed either way.
     */
    public static FileHeader read(File file) throws IOException {
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            int version = dataInputStream.readInt();
            int flags = dataInputStream.readInt();
            return new FileHeader(dataInputStream.readLong(), version, flags, dataInputStream.readLong());
        }
    }

    public final void write(File file) throws IOException {
        // Removes any existing file before rewriting; the delete result is not checked, so a
        // failed delete shows up only if opening the file then fails.
        file.delete();
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeInt(this.version);
            dataOutputStream.writeInt(this.flags);
            dataOutputStream.writeLong(this.timestamp);
            dataOutputStream.writeLong(this.size);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof FileHeader)) {
            return false;
        }
        FileHeader fileHeader = (FileHeader) obj;
        return this.flags == fileHeader.flags && this.timestamp == fileHeader.timestamp && this.version == fileHeader.version && this.size == fileHeader.size;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal headers hash equally.
        return Objects.hash(Integer.valueOf(this.flags), Long.valueOf(this.timestamp), Integer.valueOf(this.version), Long.valueOf(this.size));
    }
}
