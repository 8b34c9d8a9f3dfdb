/*
 * Shows the output directory and JSF project name for editing, prefilled from the shared data
 * bean. The page writes values back into the bean only when refreshMigratorDataBean is called or
 * when a directory is picked with the button.
 */
package com.alnotix.sea.jsf.wizards;

import com.alnotix.sea.jsf.MigratorDataBean;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page to graphically request parameters form the user.
 */

public class MigratorWizardPage extends WizardPage {

	private Text outPutDirectory;
	private Button searchDirButton;
	private Text jsfProjectName;
	private MigratorDataBean migratorDataBean;

	protected MigratorWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Used to set the Migrator data bean.
	 */
	public void setMigratorDataBean(MigratorDataBean migratorDataBean) {
		this.migratorDataBean = migratorDataBean;
	}

	@Override
	public void createControl(Composite parent) {

		// Requires setMigratorDataBean to have been called first, since both text fields are
		// filled from the bean.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Three columns give a row of label, text field and button; the project-name row leaves
		// its third cell empty.
		layout.numColumns = 3;
		composite.setLayout(layout);
		setControl(composite);

		Label layoutLabels = new Label(composite, SWT.NONE);
		layoutLabels.setText("Output directory: ");
		outPutDirectory = new Text(composite, SWT.BORDER);
		// Hint of 405 by 15 pixels for the field's width and height.
		outPutDirectory.setLayoutData(new GridData(405, 15));
		outPutDirectory.setText(migratorDataBean.getOutputDirectory());
		searchDirButton = new Button(composite, SWT.PUSH);
		searchDirButton.setText("Choose directory");
		searchDirButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				// Opens at the current field text, then copies the dialog's final filter path into
				// both the field and the bean.
				DirectoryDialog dialog = new DirectoryDialog(e.display
						.getActiveShell(), SWT.NULL);
				dialog.setFilterPath(outPutDirectory.getText());
				dialog.open();
				outPutDirectory.setText(dialog.getFilterPath());
				migratorDataBean.setOutputDirectory(dialog.getFilterPath());
			}

		});

		layoutLabels = new Label(composite, SWT.NONE);
		layoutLabels.setText("JSF project Name: ");
		jsfProjectName = new Text(composite, SWT.BORDER);
		jsfProjectName.setLayoutData(new GridData(405, 15));
		jsfProjectName.setText(migratorDataBean.getJsfProjectName());
	}

	/**
	 * Update the Migrator data bean from the GUI
	 */
	public void refreshMigratorDataBean() {
		// Called by the wizard on finish. It takes both fields' texts as they stand, replacing any
		// directory set earlier by the button.
		migratorDataBean.setJsfProjectName(jsfProjectName.getText());
		migratorDataBean.setOutputDirectory(outPutDirectory.getText());
	}

}
