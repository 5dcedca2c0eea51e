/* Part of the backend stand-in (see StubServer): pages and pictures served by path. */
package ebao.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class StaticPages {
    private static final Pattern PICTURE =
            Pattern.compile(StubServer.CONTEXT + "/common/(image|thumbimage)/([^/]+)\\.htm");

    static {
        System.setProperty("java.awt.headless", "true");
    }

    static StubServer.Handler find(String path) {
        Matcher m = PICTURE.matcher(path);
        if (m.matches()) {
            boolean thumb = m.group(1).equals("thumbimage");
            String id = m.group(2);
            return req -> {
                byte[] uploaded = CommonApi.uploads.get(id);
                if (uploaded != null) {
                    boolean jpeg = uploaded.length > 1 && uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8;
                    req.raw(jpeg ? "image/jpeg" : "image/png", uploaded);
                } else {
                    Color bg = Color.getHSBColor((id.hashCode() & 0xFF) / 255f, 0.45f, 0.85f);
                    req.raw("image/png", thumb ? png(160, 80, bg, Color.BLACK, id, 28) : png(640, 320, bg, Color.BLACK, id, 96));
                }
                return null;
            };
        }
        return null;
    }

    /** A PNG of one solid colour with text drawn on it (pictures and captcha images). */
    static byte[] png(int width, int height, Color bg, Color fg, String text, int fontSize) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, width, height);
        g.setColor(fg);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, fontSize));
        int textWidth = g.getFontMetrics().stringWidth(text);
        g.drawString(text, Math.max(2, (width - textWidth) / 2), (height + g.getFontMetrics().getAscent()) / 2 - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
