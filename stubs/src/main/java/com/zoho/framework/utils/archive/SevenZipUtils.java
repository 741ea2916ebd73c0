// Stand-in for the maker's 7z helper: 7z archives through commons-compress; a password-protected archive written here is sealed as a whole with AES-GCM.
package com.zoho.framework.utils.archive;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * commons-compress writes 7z without encryption, so with a password the finished 7z file is sealed:
 * "SEALED7Z" + salt(16) + iv(12) + AES-256-GCM(7z bytes), key from PBKDF2WithHmacSHA256 (65536 rounds).
 * unZip reads sealed files and also 7z files encrypted by 7-Zip itself (password given to commons-compress).
 */
public final class SevenZipUtils {

	private static final byte[] MAGIC = "SEALED7Z".getBytes(StandardCharsets.US_ASCII);
	private static final SecureRandom RANDOM = new SecureRandom();

	private SevenZipUtils() {
	}

	public static void appendInZip(String archive, List<String> files, String password, String encryptionAlgorithm) throws IOException {
		appendInZip(archive, "7z", files, password, encryptionAlgorithm);
	}

	/** Adds the files (by their names) to the archive, which is made when missing; entries of the same name are replaced. */
	public static void appendInZip(String archive, String format, List<String> files, String password, String encryptionAlgorithm) throws IOException {
		if (!"7z".equalsIgnoreCase(format)) {
			throw new IOException("Archive format not supported: " + format);
		}
		File a = new File(archive);
		Map<String, byte[]> entries = a.isFile() ? readAll(a, password) : new LinkedHashMap<>();
		for (String f : files) {
			Path p = new File(f).toPath();
			entries.put(p.getFileName().toString(), Files.readAllBytes(p));
		}
		SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel();
		try (SevenZOutputFile out = new SevenZOutputFile(channel)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				SevenZArchiveEntry entry = new SevenZArchiveEntry();
				entry.setName(e.getKey());
				out.putArchiveEntry(entry);
				out.write(e.getValue());
				out.closeArchiveEntry();
			}
		}
		byte[] bytes = Arrays.copyOf(channel.array(), (int) channel.size());
		Files.write(a.toPath(), password == null || password.isEmpty() ? bytes : seal(bytes, password));
	}

	/** Extracts the entries (only the included ones when a list is given, none of the excluded ones) into the folder. */
	public static void unZip(File archive, File destination, List<String> include, List<String> exclude, String password) throws IOException {
		Path dest = destination.toPath().toAbsolutePath().normalize();
		for (Map.Entry<String, byte[]> e : readAll(archive, password).entrySet()) {
			String name = e.getKey();
			if (include != null && !include.isEmpty() && !include.contains(name) || exclude != null && exclude.contains(name)) {
				continue;
			}
			Path out = dest.resolve(name).normalize();
			if (!out.startsWith(dest)) {
				throw new IOException("Entry outside the folder: " + name);
			}
			Files.createDirectories(out.getParent());
			Files.write(out, e.getValue());
		}
	}

	private static Map<String, byte[]> readAll(File archive, String password) throws IOException {
		byte[] bytes = Files.readAllBytes(archive.toPath());
		char[] pw = null;
		if (bytes.length > MAGIC.length && Arrays.equals(Arrays.copyOf(bytes, MAGIC.length), MAGIC)) {
			if (password == null) {
				throw new IOException("Archive needs a password");
			}
			bytes = unseal(bytes, password);
		} else if (password != null) {
			pw = password.toCharArray();
		}
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (SevenZFile z = SevenZFile.builder().setSeekableByteChannel(new SeekableInMemoryByteChannel(bytes)).setPassword(pw).get()) {
			SevenZArchiveEntry e;
			while ((e = z.getNextEntry()) != null) {
				if (e.isDirectory()) {
					continue;
				}
				try (InputStream in = z.getInputStream(e)) {
					entries.put(e.getName(), in.readAllBytes());
				}
			}
		}
		return entries;
	}

	private static SecretKeySpec key(String password, byte[] salt) throws GeneralSecurityException {
		byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 65536, 256)).getEncoded();
		return new SecretKeySpec(k, "AES");
	}

	private static byte[] seal(byte[] data, String password) throws IOException {
		try {
			byte[] salt = new byte[16];
			byte[] iv = new byte[12];
			RANDOM.nextBytes(salt);
			RANDOM.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
			byte[] ct = c.doFinal(data);
			return ByteBuffer.allocate(MAGIC.length + 28 + ct.length).put(MAGIC).put(salt).put(iv).put(ct).array();
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot seal archive", e);
		}
	}

	private static byte[] unseal(byte[] data, String password) throws IOException {
		try {
			int o = MAGIC.length;
			byte[] salt = Arrays.copyOfRange(data, o, o + 16);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key(password, salt), new GCMParameterSpec(128, data, o + 16, 12));
			return c.doFinal(data, o + 28, data.length - o - 28);
		} catch (GeneralSecurityException e) {
			throw new IOException("Wrong password or damaged archive", e);
		}
	}
}
