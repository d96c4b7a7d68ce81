package stubs.server.settings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stands in for the app's download server (download.dorvitra.com), which serves the upgrade APK
 * named in the "upgrade" online parameter: /android/dorvitra.VERSION.apk answers an APK-shaped zip
 * of that version, made here on request (a manifest entry naming the version and 1.25 MB of
 * payload, so the app's 1 MB size check passes); other names answer 404.
 */
public final class Endpoints {

	private static final Pattern APK = Pattern.compile("/android/dorvitra\\.(\\d+)\\.apk");

	private Endpoints() {
	}

	public static void register() {
		StandInServer.register("download.dorvitra.com", "/android/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				Matcher m = APK.matcher(request.path);
				return m.matches() ? new Response(200, "application/vnd.android.package-archive", apk(Integer.parseInt(m.group(1)))) : null;
			}
		});
	}

	static byte[] apk(int version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"com.dorvitra.android\" android:versionCode=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("assets/payload.bin"));
		byte[] payload = new byte[1280 * 1024];
		new Random(version).nextBytes(payload);
		zip.write(payload);
		zip.close();
		return bytes.toByteArray();
	}
}
