/*
 * Stand-in for the POS application's plug-in interface (com.norvimex.vtol.direct.entities):
 * only the members the VTOL connector implements.
 */
package com.norvimex.vtol.direct.entities;

public interface IController {

	public Object initialize(Object objConf);

	public void setListener(IListener listener);

	public Object execute(String command, Object parameter);
}
