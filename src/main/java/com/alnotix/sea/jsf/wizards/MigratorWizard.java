/*
 * Runs the migration once the user presses Finish. The wizard shares one data bean with its single
 * page. On finish it copies the page's fields into the bean, checks the paths and name, then
 * builds a migration project from the bean's directories and runs it. Failed checks and exceptions
 * are shown as the page's error message and keep the wizard open.
 */
package com.alnotix.sea.jsf.wizards;

import com.alnotix.sea.jsf.MigratorDataBean;
import com.seatojsf.appflowmig.Project;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

/**
 * The wizard to request parameters form the user and start the transformation
 */

public class MigratorWizard extends Wizard {

	private MigratorWizardPage wizardPage;
	private MigratorDataBean migratorDataBean;
	private Shell shell;

	@Override
	public boolean performFinish() {
		boolean canFinish = true;
		// Must come first so the checks and the migration see what the user typed, not the values
		// the bean held when the wizard opened.
		wizardPage.refreshMigratorDataBean();
		try {
			if (validations()) {
				canFinish = true;
				migrate();
				MessageDialog
						.openInformation(shell, "JsfMigrator",
								"Done! You can import the new JSF project in your workspace!");
			} else {
				// Returning false keeps the dialog open so the user can correct the fields.
				canFinish = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			wizardPage.setErrorMessage("Unable to migrate the SEA project: " + e.getMessage());
			canFinish = false;
		}
		return canFinish;
	}

	/**
	 * Start the transformation
	 */
	private void migrate() {
		String seaProjectPath = migratorDataBean.getSeaProjectDirectory();
		// The source folder is JavaSource if that exists under the SEA project, otherwise src,
		// which is used without its own existence check.
		String seaSrcPath = seaProjectPath + "/JavaSource";
		System.out.println("seaSrcPath : " + seaSrcPath);
		File f = new File(seaSrcPath);
		if (!f.exists()) {
			seaSrcPath = seaProjectPath + "/src";
		}
		String seaWebContentPath = seaProjectPath + "/WebContent";
		String outputPath = migratorDataBean.getOutputDirectory();
		String projectName = migratorDataBean.getJsfProjectName();
		// Configuration and PrimeFaces template folders are read from the plugin's install
		// directory.
		String configDir = migratorDataBean.getPluginDirectory() + "/configuration";
		String templateDir = migratorDataBean.getPluginDirectory() + "/templates/primefaces";
		System.out.println("seaProjectPath : " + seaProjectPath);
		System.out.println("seaSrcPath : " + seaSrcPath);
		System.out.println("seaWebContentPath : " + seaWebContentPath);
		System.out.println("outputPath : " + outputPath);
		System.out.println("projectName : " + projectName);
		System.out.println("configDir : " + configDir);
		System.out.println("templateDir : " + templateDir);

		Project project = new Project(new File(seaProjectPath), new File(
				seaSrcPath), new File(seaWebContentPath), new File(outputPath),
				projectName, new File(configDir), new File(templateDir));
		project.migrate();
	}

	/**
	 * Validate some input parameters
	 */
	private boolean validations() throws IOException {
		boolean ok = true;
		// Every check runs even after one fails. Each failure overwrites the page's error message,
		// so the text of the last failing check is what shows.
		if (!(new File(migratorDataBean.getOutputDirectory())).exists()) {
			wizardPage
					.setErrorMessage("It is mandatory that the output directory exist");
			ok = false;
		}
		String sJsfProjectDirectory = migratorDataBean.getOutputDirectory()
				+ "/" + migratorDataBean.getJsfProjectName();
		File jsfProjectDirectory = new File(sJsfProjectDirectory);
		File seaProjectDirectory = new File(
				migratorDataBean.getSeaProjectDirectory());

		// Canonical paths resolve links and ".." segments. For example, output "/ws" with name
		// "Foo" is refused when the SEA project sits at "/ws/Foo".
		if (jsfProjectDirectory
				.getAbsoluteFile()
				.getCanonicalFile()
				.equals(seaProjectDirectory.getAbsoluteFile()
						.getCanonicalFile())) {
			wizardPage
					.setErrorMessage("Unable to create the new JSF project in the SEA project directory, please change output directory or JSF project name.");
			ok = false;
		}

		if (migratorDataBean.getJsfProjectName().trim().equals("")) {
			wizardPage.setErrorMessage("JSF project name is a required field.");
			ok = false;
		}

		if (migratorDataBean.getOutputDirectory().trim().equals("")) {
			wizardPage.setErrorMessage("Output directory is a required field.");
			ok = false;
		}
		return ok;
	}

	@Override
	public void addPages() {
		// The bean must already be set here, because the page reads it when its controls are
		// created.
		wizardPage = new MigratorWizardPage("Migrate project to JSF 2.0");
		wizardPage.setMigratorDataBean(migratorDataBean);
		addPage(wizardPage);
	}

	public void setMigratorDataBean(MigratorDataBean migratorDataBean) {
		this.migratorDataBean = migratorDataBean;
	}

}
