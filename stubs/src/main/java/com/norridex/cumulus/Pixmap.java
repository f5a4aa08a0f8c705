// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Image data, such as a record's thumbnail. */
public class Pixmap
{
    private final byte[] data;

    public Pixmap(byte[] data)
    {
        this.data = data;
    }

    /** The image as JPEG at the given quality (0 to 100). */
    public byte[] getAsJPEG(int quality) throws CumulusException
    {
        try
        {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(data));
            if (source == null)
            {
                throw new CumulusException("not an image");
            }
            // The JPEG writer takes no alpha channel, so the image is drawn onto an RGB one first.
            BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(source, 0, 0, Color.WHITE, null);
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality / 100f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageOutputStream stream = ImageIO.createImageOutputStream(out);
            writer.setOutput(stream);
            writer.write(null, new IIOImage(rgb, null, null), param);
            stream.close();
            writer.dispose();
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new CumulusException(e.getMessage());
        }
    }
}
