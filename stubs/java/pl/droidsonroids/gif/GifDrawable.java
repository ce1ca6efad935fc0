// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The served library
// decodes through a native Android library that cannot load on the host JVM, so this one decodes
// the first frame with BitmapFactory: the only frame the app asks for.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(InputStream stream) throws IOException {
        super(null, decode(stream));
    }

    private static Bitmap decode(InputStream stream) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) throw new IOException("not an image");
        return bitmap;
    }

    /** A copy of the frame, which stays usable after recycle(). */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        return getBitmap().copy(Bitmap.Config.ARGB_8888, true);
    }

    public void recycle() {
        getBitmap().recycle();
    }
}
