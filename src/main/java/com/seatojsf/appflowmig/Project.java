package com.seatojsf.appflowmig;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A new JSF 2.0 (PrimeFaces) project built from the sources and web content of a SEA project
 */

public class Project {

	/**
	 * ISO-8859-1 maps every byte to one char, so reads never fail on malformed input and bytes are
	 * written back unchanged.
	 */
	private static final Charset CHARSET = StandardCharsets.ISO_8859_1;
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DIRECTIVE = Pattern.compile("<%@.*?%>", Pattern.DOTALL);

	private File seaSrcDir;
	private File seaWebContentDir;
	private File projectDir;
	private String projectName;
	private File configDir;
	private File templateDir;

	public Project(File seaProjectDir, File seaSrcDir, File seaWebContentDir, File outputDir,
			String projectName, File configDir, File templateDir) {
		this.seaSrcDir = seaSrcDir;
		this.seaWebContentDir = seaWebContentDir;
		this.projectDir = new File(outputDir, projectName);
		this.projectName = projectName;
		this.configDir = configDir;
		this.templateDir = templateDir;
	}

	/**
	 * Creates the JSF project: the sources, the web content with JSP pages as Facelets pages, then the JSF configuration
	 */
	public void migrate() {
		try {
			for (Path file : files(seaSrcDir)) {
				// REPLACE_EXISTING lets migrating again over an existing project overwrite earlier
				// output.
				Files.copy(file, target(seaSrcDir, file, "src"), StandardCopyOption.REPLACE_EXISTING);
			}
			String template = Files.readString(new File(templateDir, "page.xhtml").toPath(), CHARSET);
			for (Path file : files(seaWebContentDir)) {
				if (file.toString().endsWith(".jsp")) {
					// Only the .xhtml page is written; the .jsp itself is never copied.
					Path page = file.resolveSibling(pageName(file) + ".xhtml");
					Files.writeString(target(seaWebContentDir, page, "WebContent"), facelet(file, template), CHARSET);
				} else {
					Files.copy(file, target(seaWebContentDir, file, "WebContent"), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			// Config goes last, into the project root, so it overwrites same-named copied files
			// such as WEB-INF/web.xml.
			for (Path file : files(configDir)) {
				String text = Files.readString(file, CHARSET).replace("${projectName}", projectName);
				Files.writeString(target(configDir, file, ""), text, CHARSET);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the files under a directory
	 */
	private List<Path> files(File dir) throws IOException {
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			return walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
	}

	/**
	 * Returns the path in the JSF project folder of a file under a directory, creating its parent folders
	 */
	private Path target(File dir, Path file, String folder) throws IOException {
		Path target = projectDir.toPath().resolve(folder).resolve(dir.toPath().relativize(file).toString());
		Files.createDirectories(target.getParent());
		return target;
	}

	/**
	 * Returns the name of a JSP page, less .jsp
	 */
	private String pageName(Path jsp) {
		return jsp.getFileName().toString().replaceFirst("\\.jsp$", "");
	}

	/**
	 * Makes the Facelets page of a JSP page from the template, with its links pointing at .xhtml pages
	 */
	private String facelet(Path jsp, String template) throws IOException {
		String content = Files.readString(jsp, CHARSET);
		Matcher body = BODY.matcher(content);
		// Greedy DOTALL match takes everything from the first body tag to the last close tag.
		// Without a body, the whole page is kept, less its multi-line directives.
		content = body.find() ? body.group(1) : DIRECTIVE.matcher(content).replaceAll("");
		// Title is put in before body, so "${title}" in page text stays literal. The \b turns
		// "cart.jsp?id=1" into "cart.xhtml?id=1" but leaves ".jspx" alone.
		return template.replace("${title}", pageName(jsp)).replace("${body}", content.replaceAll("\\.jsp\\b", ".xhtml"));
	}

}
