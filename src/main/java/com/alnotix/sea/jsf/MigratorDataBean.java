/*
 * Holds the five path and name strings that the popup action fills in, the wizard page edits and
 * the wizard reads when migrating. It is a plain mutable holder, shared by reference between them,
 * with no checks of its own.
 */
package com.alnotix.sea.jsf;

/**
 * Bean for the data the user has to provides for the migrator.
 */

public class MigratorDataBean {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * runs.
	 */
	private String pluginDirectory = "";

	private String seaProjectName = "";

	private String seaProjectDirectory = "";

	private String jsfProjectName = "";

	private String outputDirectory = "";

	public MigratorDataBean() {

	}

	public String getPluginDirectory() {
		return pluginDirectory;
	}

	public void setPluginDirectory(String pluginDirectory) {
		this.pluginDirectory = pluginDirectory;
	}

	public String getSeaProjectName() {
		return seaProjectName;
	}

	public void setSeaProjectName(String seaProjectName) {
		this.seaProjectName = seaProjectName;
	}

	public String getSeaProjectDirectory() {
		return seaProjectDirectory;
	}

	public void setSeaProjectDirectory(String seaProjectDirectory) {
		this.seaProjectDirectory = seaProjectDirectory;
	}

	public String getJsfProjectName() {
		return jsfProjectName;
	}

	public void setJsfProjectName(String jsfProjectName) {
		this.jsfProjectName = jsfProjectName;
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

}
