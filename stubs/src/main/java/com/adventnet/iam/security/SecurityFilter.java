// Stand-in for the maker's security / sign-in filter: sets the current request and signed-in user of the thread,
// gives a CSRF cookie, checks the CSRF token of writes, and stores multipart uploads as UploadedFileItem list.
// User: request attribute "iam.user" (zuid or email, set by an earlier filter), else the servlet remote user,
// else the session's user, else the default user ("iam.default.user", default: the store's user 1).
// Sign-in: a request with HTTP Basic credentials naming a user of the store (no password is checked) signs that user in:
// the session keeps the user, and the service's sign-in hook (init param "iam.handler", an IAMHandler) is handed it.
// Init params: "csrf.check" (true/false, default true), "upload.max.bytes" (default 100 MB), "iam.handler".
package com.adventnet.iam.security;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LocalIAMStore;
import com.adventnet.iam.User;

public class SecurityFilter implements Filter {
	public static final String USER_ATTRIBUTE = "iam.user";
	public static final String SESSION_USER = "iam.session.user";

	private boolean csrfCheck = true;
	private long uploadMax = 100L * 1024 * 1024;
	/** The web application's own temporary folder (the program points java.io.tmpdir at a server folder that may not exist). */
	private File uploadDir;
	private IAMHandler handler;

	@Override
	public void init(FilterConfig config) {
		uploadDir = (File) config.getServletContext().getAttribute(javax.servlet.ServletContext.TEMPDIR);
		if (config.getInitParameter("csrf.check") != null) {
			csrfCheck = Boolean.parseBoolean(config.getInitParameter("csrf.check"));
		}
		if (config.getInitParameter("upload.max.bytes") != null) {
			uploadMax = Long.parseLong(config.getInitParameter("upload.max.bytes"));
		}
		if (config.getInitParameter("iam.handler") != null) {
			try {
				handler = (IAMHandler) Class.forName(config.getInitParameter("iam.handler")).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot make the sign-in hook " + config.getInitParameter("iam.handler"), e);
			}
		}
	}

	/** The user that the request's HTTP Basic credentials name, signed in: kept by the session and handed to the hook. */
	private User signIn(HttpServletRequest request, HttpServletResponse response) throws IAMException {
		String header = request.getHeader("Authorization");
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		User user = LocalIAMStore.getInstance().findUser(credentials.contains(":") ? credentials.substring(0, credentials.indexOf(':')) : credentials);
		if (user != null) {
			request.getSession(true).setAttribute(SESSION_USER, String.valueOf(user.getZUID()));
			IAMUtil.setCurrentUser(user);
			if (handler != null) {
				handler.handleUser(user, request, response);
			}
		}
		return user;
	}

	static User resolveUser(HttpServletRequest request) {
		LocalIAMStore store = LocalIAMStore.getInstance();
		Object attr = request.getAttribute(USER_ATTRIBUTE);
		User user = attr == null ? null : store.findUser(attr.toString());
		if (user == null && request.getRemoteUser() != null) {
			user = store.findUser(request.getRemoteUser());
		}
		if (user == null && request.getSession(false) != null) {
			Object s = request.getSession(false).getAttribute(SESSION_USER);
			user = s == null ? null : store.findUser(s.toString());
		}
		if (user == null) {
			user = store.findUser(System.getProperty("iam.default.user", "1"));
		}
		return user;
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		SecurityRequestWrapper wrapper = SecurityRequestWrapper.getInstance(request);
		List<File> temp = new ArrayList<>();
		try {
			// The program's filters read the request as UTF-8 (URLInstrumentationFilter, CreatorCacheFilter), setting it
			// before a parameter is read; the checks below read them first.
			if (request.getCharacterEncoding() == null) {
				request.setCharacterEncoding("UTF-8");
			}
			SecurityUtil.CURRENT_REQUEST.set(wrapper);
			User user = signIn(wrapper, response);
			if (user == null) {
				user = resolveUser(request);
			}
			IAMUtil.setCurrentUser(user);
			if (user != null) {
				IAMUtil.setCurrentTokenType(IAMUtil.TokenType.TICKET);
				if (request.getSession(false) != null) {
					IAMUtil.setCurrentTicket(request.getSession(false).getId());
				}
			}
			String token = SecurityUtil.getCSRFCookie(request);
			if (token == null) {
				token = SecurityUtil.newCSRFToken();
				Cookie c = new Cookie(SecurityUtil.CSRF_COOKIE_NAME, token);
				c.setPath("/");
				c.setHttpOnly(false);
				response.addCookie(c);
				request.setAttribute(SecurityUtil.CSRF_COOKIE_NAME, token);
			}
			boolean write = !"GET".equals(request.getMethod()) && !"HEAD".equals(request.getMethod()) && !"OPTIONS".equals(request.getMethod());
			if (ServletFileUpload.isMultipartContent(request)) {
				readUploads(wrapper, temp);
			}
			if (csrfCheck && write) {
				String sent = wrapper.getParameter(SecurityUtil.CSRF_PARAM_NAME);
				if (sent == null) {
					sent = request.getHeader("X-ZCSRF-TOKEN");
				}
				if (sent != null && sent.contains("=")) {
					sent = sent.substring(sent.indexOf('=') + 1);
				}
				if (sent == null || !sent.equals(token)) {
					response.sendError(HttpServletResponse.SC_FORBIDDEN, "Invalid CSRF token");
					return;
				}
			}
			wrapper.setValidated(true);
			chain.doFilter(wrapper, response);
		} catch (IAMSecurityException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getErrorCode());
		} catch (IAMException e) {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
		} finally {
			SecurityUtil.CURRENT_REQUEST.remove();
			IAMUtil.clearThreadLocalCache();
			for (File f : temp) {
				f.delete();
			}
		}
	}

	private void readUploads(SecurityRequestWrapper wrapper, List<File> temp) throws ServletException {
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory(DiskFileItemFactory.DEFAULT_SIZE_THRESHOLD, uploadDir));
		upload.setSizeMax(uploadMax);
		List<UploadedFileItem> files = new ArrayList<>();
		try {
			for (FileItem item : upload.parseRequest(wrapper)) {
				if (item.isFormField()) {
					wrapper.setAttribute("MULTIPART_PARAM_" + item.getFieldName(), item.getString("UTF-8"));
					continue;
				}
				// The file keeps the upload's extension: callers read the file's kind from its name (an image's thumbnail format).
				String extension = org.apache.commons.io.FilenameUtils.getExtension(item.getName());
				File f = File.createTempFile("upload", extension.isEmpty() ? ".tmp" : "." + extension, uploadDir);
				temp.add(f);
				item.write(f);
				String detected = java.nio.file.Files.probeContentType(f.toPath());
				files.add(new UploadedFileItem(item.getFieldName(), new File(item.getName()).getName(), f, item.getContentType(), detected != null ? detected : item.getContentType()));
			}
		} catch (Exception e) {
			throw new ServletException("Cannot read uploaded files", e);
		}
		wrapper.setAttribute(SecurityRequestWrapper.MULTIPART_ATTRIBUTE, files);
	}
}
