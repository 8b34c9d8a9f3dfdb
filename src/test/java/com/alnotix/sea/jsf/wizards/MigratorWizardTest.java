/*
 * Drives the migration wizard in a real SWT dialog on a throwaway SEA project folder. Each test
 * fills the text fields of the wizard's starting page and fires the Finish button's listeners,
 * then reads back either the page's error message or "closed" once the dialog's shell is gone. For
 * good input, a timer closes the "JsfMigrator" message so that the Finish call can return. The
 * migration tests then check the files written under the output folder.
 */
package com.alnotix.sea.jsf.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotix.sea.jsf.MigratorDataBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the wizard as MigratorPopUpStart opens it on a SEA project: the checks and the migration on Finish
 */

public class MigratorWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set up again by openWizard before each test; finish reads the page fields and error message
	 * through it.
	 */
	private MigratorWizard wizard;
	private FinishDialog dialog;
	private File seaProject;
	/**
	 * Set only when closeDoneMessage finds the message shell, so a migration that never shows
	 * "Done!" fails the assertTrue.
	 */
	private boolean done;

	/**
	 * A wizard dialog whose Finish button the test presses
	 */
	private static class FinishDialog extends WizardDialog {

		FinishDialog(Shell shell, MigratorWizard wizard) {
			super(shell, wizard);
			// Without this, open() would run the event loop until the dialog closed, and
			// openWizard would never return.
			setBlockOnOpen(false);
		}

		/**
		 * Presses Finish
		 */
		void finish() {
			// A blank Selection event runs the button's listeners as a click would, without
			// needing real input.
			getButton(IDialogConstants.FINISH_ID).notifyListeners(SWT.Selection, new Event());
		}
	}

	/**
	 * Opens the wizard on the SEA project ShopSea, with the bean filled as MigratorPopUpStart fills it
	 */
	@Before
	public void openWizard() throws IOException {
		seaProject = folder.newFolder("ShopSea");
		write(".sea", "");
		Shell shell = new Shell();
		wizard = new MigratorWizard();
		MigratorDataBean migratorDataBean = new MigratorDataBean();
		migratorDataBean.setSeaProjectName("ShopSea");
		migratorDataBean.setSeaProjectDirectory(seaProject.getPath());
		migratorDataBean.setOutputDirectory(folder.getRoot().getPath());
		migratorDataBean.setJsfProjectName("ShopJsf");
		// A relative path, so it resolves against the test's working directory.
		migratorDataBean.setPluginDirectory(new File("target/classes").getAbsolutePath());
		wizard.setMigratorDataBean(migratorDataBean);
		dialog = new FinishDialog(shell, wizard);
		dialog.create();
		dialog.open();
	}

	@After
	public void closeWizard() {
		// The shell is null once a successful Finish has closed the dialog, so only a still-open
		// dialog is closed here.
		if (dialog.getShell() != null) {
			dialog.close();
		}
	}

	@Test
	public void finishKeepsTheWizardOpenOnEachBadInput() {
		String output = folder.getRoot().getPath();
		// The calls share one dialog, and each sets both fields again, so no earlier value carries
		// over into the next check.
		assertEquals("It is mandatory that the output directory exist", finish(output + "/missing", "ShopJsf"));
		// With the output at the temp root, the name ShopSea points at the SEA project's own
		// folder.
		assertEquals("Unable to create the new JSF project in the SEA project directory, please change output directory or JSF project name.",
				finish(output, "ShopSea"));
		// A name of a single space counts as missing.
		assertEquals("JSF project name is a required field.", finish(output, " "));
		assertEquals("Output directory is a required field.", finish("", "ShopJsf"));
		// The input is valid, but this bare SEA project holds only the .sea file, and the wizard
		// must stay open showing a migration error.
		assertTrue(finish(output, "ShopJsf").startsWith("Unable to migrate the SEA project: "));
	}

	@Test
	public void finishMigratesTheSeaProject() throws IOException {
		write("JavaSource/shop/Cart.java", "package shop; class Cart {}");
		// Only the uppercase BODY's content should survive, with the link's .jsp becoming .xhtml
		// while its query string stays.
		write("WebContent/index.jsp", "<%@ page language=\"java\" %>\n<html><BODY class=\"main\"><a href=\"pages/cart.jsp?id=1\">Cart</a></BODY></html>");
		// There is no body tag here, so both directives, one split over two lines, must be dropped
		// and the heading kept.
		write("WebContent/pages/cart.jsp", "<%@ page contentType=\"text/html\" %><%@ taglib prefix=\"c\"\n uri=\"tags\" %><h1>Cart</h1>");
		write("WebContent/css/shop.css", "h1 { color: red; }");
		write("WebContent/WEB-INF/web.xml", "<web-app/>");
		assertEquals("closed", finishAndCloseDoneMessage());
		assertTrue(done);
		Path jsf = folder.getRoot().toPath().resolve("ShopJsf");
		assertEquals("package shop; class Cart {}", Files.readString(jsf.resolve("src/shop/Cart.java")));
		String index = Files.readString(jsf.resolve("WebContent/index.xhtml"));
		assertTrue(index.contains("<title>index</title>"));
		assertTrue(index.contains("header=\"index\">\n<a href=\"pages/cart.xhtml?id=1\">Cart</a>\n\t</p:panel>"));
		String cart = Files.readString(jsf.resolve("WebContent/pages/cart.xhtml"));
		assertTrue(cart.contains("<title>cart</title>") && cart.contains("header=\"cart\">\n<h1>Cart</h1>\n"));
		// JSP pages are converted, never copied alongside their .xhtml pages.
		assertFalse(Files.exists(jsf.resolve("WebContent/index.jsp")) || Files.exists(jsf.resolve("WebContent/pages/cart.jsp")));
		assertEquals("h1 { color: red; }", Files.readString(jsf.resolve("WebContent/css/shop.css")));
		assertTrue(Files.readString(jsf.resolve(".project")).contains("<name>ShopJsf</name>"));
		// The SEA project's own web.xml must be replaced by one that declares the Faces servlet.
		assertTrue(Files.readString(jsf.resolve("WebContent/WEB-INF/web.xml")).contains("javax.faces.webapp.FacesServlet"));
	}

	@Test
	public void finishTakesTheSourcesFromSrcWithoutJavaSource() throws IOException {
		write("src/shop/Cart.java", "class Cart {}");
		write("WebContent/index.html", "<html/>");
		finishAndCloseDoneMessage();
		assertEquals("class Cart {}", Files.readString(folder.getRoot().toPath().resolve("ShopJsf/src/shop/Cart.java")));
	}

	/**
	 * Presses Finish on good input, closing the modal "Done!" message once it shows
	 */
	private String finishAndCloseDoneMessage() {
		// The timer is set before pressing Finish because the message would be showing while that
		// call is still running.
		Display.getCurrent().timerExec(100, this::closeDoneMessage);
		return finish(folder.getRoot().getPath(), "ShopJsf");
	}

	/**
	 * Closes the message titled JsfMigrator, or looks again later
	 */
	private void closeDoneMessage() {
		for (Shell shell : Display.getCurrent().getShells()) {
			if ("JsfMigrator".equals(shell.getText())) {
				done = true;
				shell.close();
				return;
			}
		}
		// The message is not up yet, so the check runs again in 100 ms and keeps doing so until it
		// is found.
		Display.getCurrent().timerExec(100, this::closeDoneMessage);
	}

	/**
	 * Sets the page's fields and presses Finish; returns the page's error message, or "closed"
	 */
	private String finish(String outputDirectory, String jsfProjectName) {
		// The second and fifth children of the page are taken to be the output directory and JSF
		// project name fields, so reordering the page's widgets breaks these casts.
		Control[] fields = ((Composite) wizard.getStartingPage().getControl()).getChildren();
		((Text) fields[1]).setText(outputDirectory);
		((Text) fields[4]).setText(jsfProjectName);
		dialog.finish();
		return dialog.getShell() == null ? "closed" : wizard.getStartingPage().getErrorMessage();
	}

	/**
	 * Writes a file of the SEA project
	 */
	private void write(String file, String text) throws IOException {
		Path path = seaProject.toPath().resolve(file);
		Files.createDirectories(path.getParent());
		Files.writeString(path, text);
	}

}
