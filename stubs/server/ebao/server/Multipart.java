/* Part of the backend stand-in (see StubServer): reads a multipart/form-data body. */
package ebao.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Multipart {
    static void parse(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
