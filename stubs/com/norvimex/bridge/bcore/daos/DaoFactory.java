/*
 * Stand-in for the POS bridge's DaoFactory (com.norvimex.bridge.bcore.daos): a DAO interface pkg.IName
 * gives a new instance of its implementation pkg.impl.Name.
 */
package com.norvimex.bridge.bcore.daos;

public class DaoFactory {

	public static Object create(Class daoInterface) {
		String name = daoInterface.getName();
		int dot = name.lastIndexOf('.');
		String implName = new StringBuffer(name.substring(0, dot)).append(".impl.").append(name.substring(dot + 2)).toString();
		try {
			return Class.forName(implName).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(new StringBuffer("No DAO implementation for ").append(name).toString(), e);
		}
	}
}
