/* Part of the backend stand-in (see StubServer): picture uploads. */
package ebao.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CommonApi {
    /** Uploaded pictures by file_id, served by StaticPages under common/image and common/thumbimage. */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        s.on("/common/uploadimage.htm", req -> {
            byte[] image = req.files.get("image");
            if (image == null || image.length == 0) {
                throw new StubServer.Fail(1, "请选择图片");
            }
            String id;
            synchronized (uploads) {
                id = "up" + (uploads.size() + 1);
                uploads.put(id, image);
            }
            JsonObject o = new JsonObject();
            o.addProperty("file_id", id);
            return o;
        });
    }
}
