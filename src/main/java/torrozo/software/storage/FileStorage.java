/*
 * Saves and loads one Java-serialized object in the app's private files. Saving writes the
 * serialized bytes and then a 4-byte Arrays.hashCode of those bytes. Loading splits the file at
 * its last 4 bytes, compares the stored hash with one computed from the payload, and deserializes
 * only on a match. Failures do not throw: saveObject returns false and loadObject returns null,
 * after logging.
 */
package torrozo.software.storage;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import torrozo.software.ui.toast.Toaster;

public class FileStorage {

    public static Object loadObject(Context context, String fileName) {
        FileInputStream fstream = null;
        ByteArrayInputStream byteStream = null;
        Object data = null;

        try {
            // A missing file has length 0, so the array size below becomes -4. The resulting
            // exception lands in the catch, and null is returned.
            File file = new File(context.getFilesDir(), fileName);

            // the last 4 bytes of the file hold the hash of the serialized data
            byte[] rep = new byte[(int) file.length() - 4];

            fstream = context.openFileInput(fileName);

            fstream.read(rep);

            // readInt reads the big-endian int that DataOutputStream.writeInt wrote in saveObject.
            DataInputStream dis = new DataInputStream(fstream);
            int hash = dis.readInt();
            int myHash = Arrays.hashCode(rep);

            // On a mismatch the toast appears only if the context is an Activity, and null is
            // returned.
            if(hash != myHash) {
                Toaster.showToast(context, "Failed to validate file " + fileName + " .");
                Log.e("Utilities", "Failed to validate file " + fileName + " .");
                return data;
            }

            byteStream = new ByteArrayInputStream(rep);
            ObjectInputStream iis = new ObjectInputStream(byteStream);
            // Only the payload bytes are deserialized, because the trailing hash was read
            // separately.
            data = iis.readObject();
        } catch (Exception e) {
            // Any failure, including an unknown class or a short file, is logged and leaves data
            // null.
            Log.d("Utilities", "LoadObjectFromfile exception: " + e.getMessage());
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException ex) {
                    Log.d("Utilities", "LoadObjectFromfile (fstream close) exception: " + ex.getMessage());
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException ex) {
                    Log.d("Utilities", "LoadObjectFromfile (byteStream close) exception: " + ex.getMessage());
                }
            }
        }

        return data;
    }

    /**
     * The mode is passed straight to openFileOutput, so it decides whether the file is replaced or
     * appended to.
     */
    public static boolean saveObject(Context context, Object data, String fileName, int mode) {

        FileOutputStream fstream = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(data);

            // Both streams write into the same buffer, so the int lands right after the serialized
            // bytes. The hash is computed from the buffer before that int is added.
            DataOutputStream dos = new DataOutputStream(baos);

            // append the hash of the serialized data so loading can validate it
            dos.writeInt(Arrays.hashCode(baos.toByteArray()));

            fstream = context.openFileOutput(fileName, mode);

            // The file receives the payload followed by its 4-byte hash, the layout that
            // loadObject expects.
            fstream.write(baos.toByteArray());
        } catch (Exception e) {
            Log.d("Utilities", e.getMessage());
            return false;
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException ex) {
                    Log.d("Utilities", ex.getMessage());
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    Log.d("Utilities", ex.getMessage());
                }
            }

        }

        // True only when serializing and writing both finished without an exception.
        return true;
    }
}
