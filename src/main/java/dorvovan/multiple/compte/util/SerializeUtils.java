package dorvovan.multiple.compte.util;

import android.content.Context;

import java.io.ObjectInputStream;

public final class SerializeUtils {

    private SerializeUtils() {
    }

    /**
     * The object written with an ObjectOutputStream to the app's private file of that name, or
     * null when the file is missing or does not hold one.
     */
    public static Object readObject(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
