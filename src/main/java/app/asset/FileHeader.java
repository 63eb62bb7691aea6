/*
 * Stores a fixed record of two ints and two longs in a file as big-endian binary, 24 bytes in
 * field order, through DataOutputStream and DataInputStream. read and write use the same order, so
 * a written header reads back equal. equals and hashCode cover all four fields, so a header read
 * from disk can be compared with one built in memory.
 */
package app.asset;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
   public final int formatVersion;
   public final int flags;
   public final long lastModified;
   public final long size;

   public FileHeader(int formatVersion, int flags, long lastModified, long size) {
      this.formatVersion = formatVersion;
      this.flags = flags;
      this.lastModified = lastModified;
      this.size = size;
   }

   public static FileHeader read(File file) throws IOException {
      FileInputStream fileStream = new FileInputStream(file);
      DataInputStream stream = new DataInputStream(fileStream);

      FileHeader header;
      try {
         // Java evaluates arguments left to right, so the reads follow the written order:
         // formatVersion, flags, lastModified, size. A file shorter than 24 bytes makes a read
         // throw EOFException, which is rethrown after the stream is closed.
         header = new FileHeader(stream.readInt(), stream.readInt(), stream.readLong(), stream.readLong());
      } catch (Throwable error) {
         try {
            stream.close();
         } catch (Throwable closeError) {
            error.addSuppressed(closeError);
         }

         throw error;
      }

      stream.close();
      return header;
   }

   public final void write(File file) throws IOException {
      // The result of delete is not checked. FileOutputStream creates the file or truncates an
      // existing one either way.
      file.delete();
      FileOutputStream fileStream = new FileOutputStream(file);
      DataOutputStream stream = new DataOutputStream(fileStream);

      try {
         stream.writeInt(this.formatVersion);
         stream.writeInt(this.flags);
         stream.writeLong(this.lastModified);
         stream.writeLong(this.size);
      } catch (Throwable error) {
         try {
            stream.close();
         } catch (Throwable closeError) {
            error.addSuppressed(closeError);
         }

         throw error;
      }

      stream.close();
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this == other) {
         return true;
      } else if(other instanceof FileHeader) {
         FileHeader header = (FileHeader)other;
         if(this.flags != header.flags || this.lastModified != header.lastModified || this.formatVersion != header.formatVersion || this.size != header.size) {
            same = false;
         }

         return same;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the same four fields that equals compares, so equal headers always get equal
      // hashes; the order of the fields here does not affect that.
      return Objects.hash(new Object[]{Integer.valueOf(this.flags), Long.valueOf(this.lastModified), Integer.valueOf(this.formatVersion), Long.valueOf(this.size)});
   }
}
