/*
 * Stand-in for the POS application's PropertiesConfigurator (com.norvimex.vtol.direct.util):
 * the properties of a classpath resource with a Map merged over them.
 */
package com.norvimex.vtol.direct.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesConfigurator {

	static final Logger logger = Logger.getLogger(PropertiesConfigurator.class);

	private Properties properties = new Properties();

	public PropertiesConfigurator(String resourceName) {
		InputStream in = PropertiesConfigurator.class.getClassLoader().getResourceAsStream(resourceName);
		try {
			if (in != null) {
				properties.load(in);
				in.close();
			} else
				logger.warn(new StringBuffer("Resource not found: ").append(resourceName).toString());
		} catch (IOException e) {
			logger.error(new StringBuffer("Error reading resource: ").append(resourceName).toString(), e);
		}
	}

	/**
	 * Puts the entries of config over the resource's properties.
	 */
	public Properties getMergeConfig(Map config) {
		if (config != null)
			properties.putAll(config);
		return properties;
	}

	public Properties getProperties() {
		return properties;
	}
}
