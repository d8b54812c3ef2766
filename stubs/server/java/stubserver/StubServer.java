/*
 * Stand-in for the app's HTTP server (http://app.example:8080, also named app.server.example):
 * answers /Interface/<Name>.ashx through Api, and serves the placeholder pictures of
 * stubs/server/pics at /pics/ and the uploaded files at /upload/. Runs on 127.0.0.1:8080, alone
 * through main, or once for a test run through ensureStarted.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	// 数据文件和图片所在目录（相对项目根目录）
	static final String DIR = "stubs/server";
	// 图片地址的前缀
	static final String HOST = "http://app.example:8080";

	private static boolean started = false;

	/** 上传的文件 */
	static class Upload {
		String fileName;
		byte[] bytes;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on http://127.0.0.1:8080/Interface/");
	}

	/** 测试用：只启动一次，端口已被占用时什么也不做 */
	public static synchronized void ensureStarted() {
		if (started) {
			return;
		}
		started = true;
		try {
			start();
		} catch (BindException e) {
			// 已有实例在运行
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void start() throws IOException {
		final Api api = new Api(new File(DIR, "seed.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		// 默认执行器只有一个线程，请求依次处理
		server.createContext("/", exchange -> {
			try {
				handle(api, exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	private static void handle(Api api, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/Interface/") && name.endsWith(".ashx")) {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, Upload> files = new HashMap<String, Upload>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, boundary(type), params, files);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			String answer = api.call(name.substring(0, name.length() - 5), params, files);
			if (answer == null) {
				send(exchange, 404, "text/plain", "no such interface".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/pics/")) {
			File file = new File(new File(DIR, "pics"), name);
			if (file.isFile()) {
				send(exchange, 200, imageType(name), Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/upload/") && api.upload(name) != null) {
			send(exchange, 200, imageType(name), api.upload(name));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// 固定长度，下载时能拿到文件大小
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String imageType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** a=1&b=2，UTF-8 编码 */
	private static void parseForm(String text, Map<String, String> params) throws IOException {
		if (text == null || text.equals("")) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String boundary(String type) {
		String b = type.substring(type.indexOf("boundary=") + 9);
		if (b.indexOf(';') >= 0) {
			b = b.substring(0, b.indexOf(';'));
		}
		return b.replace("\"", "").trim();
	}

	/** multipart/form-data：文本字段放入 params，带文件名的放入 files */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, Upload> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int head = indexOf(body, headEnd, start);
			if (next < 0 || head < 0) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = new byte[Math.max(0, next - 2 - (head + 4))];
			System.arraycopy(body, head + 4, data, 0, data.length);
			String name = headerValue(headers, "name=\"");
			String fileName = headerValue(headers, "filename=\"");
			if (fileName != null) {
				Upload upload = new Upload();
				upload.fileName = fileName;
				upload.bytes = data;
				files.put(name, upload);
			} else if (name != null) {
				String charset = headerValue(headers, "charset=");
				params.put(name, new String(data, charset == null ? StandardCharsets.UTF_8
						: java.nio.charset.Charset.forName(charset)));
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		int i = headers.indexOf(key);
		// "filename=" 里也含 "name="，取前面不是字母的那个
		while (i > 0 && Character.isLetter(headers.charAt(i - 1))) {
			i = headers.indexOf(key, i + 1);
		}
		if (i < 0) {
			return null;
		}
		i += key.length();
		int end = i;
		while (end < headers.length() && "\";\r\n".indexOf(headers.charAt(end)) < 0) {
			end++;
		}
		return headers.substring(i, end).trim();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
