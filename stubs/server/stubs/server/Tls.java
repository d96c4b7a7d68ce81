package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS for the stand-in server's CONNECT tunnels: a CA made at start (its certificate goes into a
 * trust store file named by javax.net.ssl.trustStore, password "standin") signs one certificate per
 * host on first use. The certificates are DER-encoded here so no tool or outside library is needed.
 */
final class Tls {
	private static final char[] PASSWORD = "standin".toCharArray();
	private static final String SHA256_RSA = "1.2.840.113549.1.1.11";
	private static KeyPair caKeys;
	private static X509Certificate caCert;
	private static KeyPair hostKeys;
	private static final Map<String, SSLContext> contexts = new ConcurrentHashMap<String, SSLContext>();

	private Tls() {
	}

	static void install() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		caKeys = generator.generateKeyPair();
		hostKeys = generator.generateKeyPair();
		caCert = certificate("stand-in CA", null, caKeys, caKeys.getPrivate());
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, PASSWORD);
		trust.setCertificateEntry("stand-in-ca", caCert);
		File file = File.createTempFile("standin-trust", ".p12");
		file.deleteOnExit();
		OutputStream out = new FileOutputStream(file);
		trust.store(out, PASSWORD);
		out.close();
		System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// in case the JVM made its default TLS context before the properties were set
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trust);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, factory.getTrustManagers(), null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		// TLS classes first set up on a Robolectric worker thread fail to load, so set them up here.
		context.getSocketFactory().createSocket().close();
	}

	/** Server side of TLS over an accepted tunnel, with a certificate for host. */
	static SSLSocket wrap(Socket socket, String host) throws Exception {
		SSLContext context = contexts.get(host);
		if (context == null) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(null, PASSWORD);
			keys.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD,
					new Certificate[] { certificate(host, host, hostKeys, caKeys.getPrivate()), caCert });
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, PASSWORD);
			context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			contexts.put(host, context);
		}
		SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
		tls.setUseClientMode(false);
		return tls;
	}

	/** An X.509 v3 certificate; dnsName null makes it the CA's own (self-signed, CA:true). */
	private static X509Certificate certificate(String commonName, String dnsName, KeyPair keys, PrivateKey signer) throws Exception {
		byte[] algorithm = der(0x30, oid(SHA256_RSA), new byte[] { 5, 0 });
		byte[] issuer = name("stand-in CA");
		long now = System.currentTimeMillis();
		byte[] validity = der(0x30, time(new Date(now - 86400000L)), time(new Date(now + 3650L * 86400000L)));
		byte[] extension = dnsName == null
				? der(0x30, oid("2.5.29.19"), der(0x01, new byte[] { (byte) 0xff }), der(0x04, der(0x30, der(0x01, new byte[] { (byte) 0xff }))))
				: der(0x30, oid("2.5.29.17"), der(0x04, der(0x30, der(0x82, dnsName.getBytes(StandardCharsets.US_ASCII)))));
		byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[] { 2 })),
				der(0x02, BigInteger.valueOf(now).multiply(BigInteger.valueOf(1000)).add(BigInteger.valueOf(contexts.size())).toByteArray()),
				algorithm, issuer, validity, name(commonName), keys.getPublic().getEncoded(),
				der(0xa3, der(0x30, extension)));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(signer);
		signature.update(tbs);
		byte[] signed = signature.sign();
		byte[] bits = new byte[signed.length + 1];
		System.arraycopy(signed, 0, bits, 1, signed.length);
		byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
	}

	private static byte[] name(String commonName) {
		return der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
	}

	private static byte[] time(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return der(0x17, format.format(date).getBytes(StandardCharsets.US_ASCII));
	}

	private static byte[] oid(String dotted) {
		String[] parts = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
		for (int i = 2; i < parts.length; i++) {
			long value = Long.parseLong(parts[i]);
			int shift = 63 - Long.numberOfLeadingZeros(value | 1) ;
			for (int group = shift / 7; group > 0; group--) {
				out.write((int) (0x80 | ((value >> (7 * group)) & 0x7f)));
			}
			out.write((int) (value & 0x7f));
		}
		return der(0x06, out.toByteArray());
	}

	private static byte[] der(int tag, byte[]... contents) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] content : contents) {
			body.write(content, 0, content.length);
		}
		int length = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (length < 0x80) {
			out.write(length);
		} else if (length < 0x100) {
			out.write(0x81);
			out.write(length);
		} else {
			out.write(0x82);
			out.write(length >> 8);
			out.write(length & 0xff);
		}
		byte[] bytes = body.toByteArray();
		out.write(bytes, 0, bytes.length);
		return out.toByteArray();
	}
}
