// Stand-in for the GIF drawable, whose native decoder can't load on the JVM: reads every frame
// and its delay with the JDK's GIF reader and plays them as an AnimationDrawable.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class GifDrawable extends AnimationDrawable {
    public GifDrawable(String path) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(new File(path));
        if (in == null) throw new IOException("cannot open " + path);
        try {
            reader.setInput(in);
            int count = reader.getNumImages(true);
            BufferedImage canvas = null;
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode desc = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                if (canvas == null) canvas = new BufferedImage(reader.getWidth(0), reader.getHeight(0), BufferedImage.TYPE_INT_ARGB);
                // Each frame is drawn over the ones before it, whatever its disposal method says;
                // the library's native decoder does apply the disposal method.
                canvas.getGraphics().drawImage(frame, Integer.parseInt(desc.getAttribute("imageLeftPosition")),
                        Integer.parseInt(desc.getAttribute("imageTopPosition")), null);
                int w = canvas.getWidth(), h = canvas.getHeight();
                int[] pixels = canvas.getRGB(0, 0, w, h, null, 0, w);
                int delay = control == null ? 10 : Integer.parseInt(control.getAttribute("delayTime"));
                addFrame(new BitmapDrawable(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)), Math.max(delay, 2) * 10);
            }
        } finally {
            in.close();
            reader.dispose();
        }
        // This stub loops forever. The library's GifDrawable instead stops after the loop count
        // stored in the file.
        setOneShot(false);
    }
}
