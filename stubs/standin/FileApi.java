// Stand-in backend: files. Uploads (public, private, qualification documents) are kept in the
// store and answered with their url, where they are then served. The release packages and the
// documents the state names (versions[].apkUrl, documents[].url) are made from their records on
// request: a small zip standing in for the apk, a one-page PDF.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FileApi {
    private FileApi() {
    }

    /** POST /lease-api/file/uploadPublic, multipart "file": {url, name} of the kept file. */
    static Object uploadPublic(Request r) throws ApiException {
        return keep(r, "https://public-obs.example", "/upload/public/");
    }

    /** POST /lease-api/file/uploadPrivate: as uploadPublic, for the logged-in user, in the private bucket. */
    static Object uploadPrivate(Request r) throws ApiException {
        return keep(r, "https://private-obs.example", "/upload/private/" + r.store.user(r).get("id").getAsString() + "/");
    }

    /** The talent service's qualification document upload (any file field): {url, name}, for the logged-in user. */
    static Object uploadQualification(Request r) throws ApiException {
        return keep(r, "https://private-obs.example", "/upload/qualification/" + r.store.user(r).get("id").getAsString() + "/");
    }

    private static JsonObject keep(Request r, String host, String dir) throws ApiException {
        if (r.files().isEmpty()) throw new ApiException(500, "请选择文件");
        Request.Part part = r.files().get(0);
        String name = part.fileName.isEmpty() ? "file" : part.fileName.replaceAll("[/\\\\]", "_");
        String path = dir + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "/" + name;
        r.store.files().put(path, part.bytes);
        JsonObject out = new JsonObject();
        try {
            out.addProperty("url", new URI("https", host.substring("https://".length()), path, null).toASCIIString());
        } catch (URISyntaxException e) {
            throw new ApiException(500, "文件名不合法");
        }
        out.addProperty("name", name);
        out.addProperty("size", part.bytes.length);
        return out;
    }

    /** The bytes served at path: an uploaded file, a release package or a document; null if none. */
    static byte[] file(Store store, String path) {
        synchronized (store) {
            byte[] kept = store.files().get(path);
            if (kept != null) return kept;
            for (JsonElement e : store.list("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (path.equals(pathOf(v.get("apkUrl")))) return apk(v);
            }
            for (JsonElement e : store.list("documents")) {
                if (path.equals(pathOf(e.getAsJsonObject().get("url")))) return pdf(path.substring(path.lastIndexOf('/') + 1));
            }
            return null;
        }
    }

    static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (Images.isImage(p)) return "image/" + p.substring(p.lastIndexOf('.') + 1).replace("jpg", "jpeg");
        return "application/octet-stream";
    }

    private static String pathOf(JsonElement url) {
        if (url == null || url.isJsonNull()) return null;
        try {
            return new URI(url.getAsString()).getPath();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** A zip holding the release record, standing in for the package (it is handed to the installer, not run). */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows its file name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 16 Tf 24 90 Td (" + name.replaceAll("[^A-Za-z0-9._ -]", "_") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
