/*
 * A Swing label stands for one device on screen. Its icon is picked from its type and status, and
 * its tooltip comes from the status text. Highlighting changes its text colour, and selection
 * shows its background. updateMenu appends the actions allowed for its type to a popup menu, and
 * each action sends a logical operation for realNodeId through
 * presentationLayer.applet.callInteraction. Types with no entry in the static action table, such
 * as switch, get no menu items.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

@SuppressWarnings("unchecked")
public class OnScreenObject extends JLabel {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * BACKGROUND carries alpha 0xc0 because of the hasAlpha flag, and it only shows while
	 * setSelected has made the label opaque.
	 */
	private static final Color 
	NORMAL_TEXT = Color.BLACK,
	HIGHLIGHTED_TEXT = new Color(0x200080),
	BACKGROUND = new Color(0xc0808cd0, true);

	private static final String 
	TYPE_LOAD_BALANCER = "loadBalancer", //$NON-NLS-1$
	TYPE_SERVER = "server", //$NON-NLS-1$
	TYPE_SWITCH = "switch", //$NON-NLS-1$
	TYPE_SWITCH_PORT = "switchPort", //$NON-NLS-1$
	STATUS_OFF = "off"; //$NON-NLS-1$
	
	private static final int 
	ACTION_HARDWARE_REBOOT = 0,
	ACTION_DEVICE_INITIALIZE = 1,
	ACTION_PORT_TOGGLE = 2;

	/**
	 * Maps a type string to the action codes offered for it; an unmapped type yields null and adds
	 * nothing to the menu.
	 */
	private static HashMap availableActions = new HashMap();
	
	static {
		availableActions.put(TYPE_LOAD_BALANCER, new int[]{
				ACTION_DEVICE_INITIALIZE
		});
		availableActions.put(TYPE_SERVER, new int[]{ACTION_HARDWARE_REBOOT});
		availableActions.put(TYPE_SWITCH_PORT, new int[]{ACTION_PORT_TOGGLE});
	}
	
	String
	id = null,
	type = null,
	typeTitle = null,
	name = null,
	status = null,
	statusText= null,
	nodeId = null,
	realNodeId = null;
	
	boolean
	highlighted = false,
	selected = false,
	securityCheck;
	
	OnScreenObject(
			URL baseURL,
			String id,
			String type,
			String name,
			String status,
			String statusText,
			boolean securityCheck
			) {
		super(name);

		this.id = id;
		this.name = name;
		this.type = type;
		this.status = status;
		this.statusText = statusText;
		this.securityCheck = securityCheck;
		
		// With type "server" and id "7" this gives "server_7_"; realNodeId is the target of every
		// interaction call.
		realNodeId = nodeId = type + '_' + id + '_';
		
		// "switchPort" becomes "SwitchPort"; an empty type throws StringIndexOutOfBoundsException
		// here.
		typeTitle = Character.toUpperCase(type.charAt(0))+type.substring(1);
		
		StringBuffer tipBuf = new StringBuffer();
		
		// A null statusText leaves the tooltip as an empty string.
		if (statusText != null) tipBuf.append(statusText);

		setToolTipText(tipBuf.toString());

		setForeground(NORMAL_TEXT);
		setBackground(BACKGROUND);

		try {
			
			// The icon is resolved relative to baseURL, so type "switchPort" with status "off"
			// loads "switchPort_off.gif" and a null status loads "switchPort.gif"; on a malformed
			// URL the stack trace is printed and the label keeps no icon.
			setIcon(new ImageIcon(new URL(baseURL, type + (status == null ? "" : ("_" + status))+".gif")));
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		}
		
		// Hand cursor when the security check flag is set
		if(securityCheck){
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

	}

	/**
	 * Only the text colour changes; unlike setSelected there is no early return.
	 */
	void setHighlighted(boolean highlight) {
		this.highlighted = highlight;
		setForeground(highlight ? HIGHLIGHTED_TEXT : NORMAL_TEXT);
	}
	
	void setSelected(boolean select) {
		// Skips a repeated setOpaque when the state is unchanged.
		if (select == this.selected) return;
		this.selected = select;
		setOpaque(select);
	}
	
	
	void updateMenu(JPopupMenu menu, final PresentationLayer presentationLayer) {
		int actions[] = (int[]) availableActions.get(type);
		if (actions != null) {
			// The separator keeps these entries apart from whatever the menu already holds.
			menu.addSeparator();
			for (int i = 0; i < actions.length; ++i) {
				switch (actions[i]) {
					case ACTION_HARDWARE_REBOOT:
						menu.add(new AbstractAction(AppletBundles.getString(getLocale(), "hardware-reboot")) {
							public void actionPerformed(ActionEvent e) {
								presentationLayer.applet.callInteraction(
										"interaction",
										realNodeId,
										"logicalOperation=Device.HardwareReboot"
								);
							}
						});
						break;
					case ACTION_DEVICE_INITIALIZE:
						menu.add(new AbstractAction(AppletBundles.getString(getLocale(), "initialize-device")) {
							public void actionPerformed(ActionEvent e) {
								presentationLayer.applet.callInteraction(
										"interaction",
										realNodeId,
										"logicalOperation=Device.Initialize"
								);
							}
						});
						break;
					case ACTION_PORT_TOGGLE:
						// Status is read when the menu is built, so status "off" gives label key
						// "port-on" and operation TurnPortON, while any other status gives
						// "port-off" and TurnPortOFF.
						final boolean off = STATUS_OFF.equals(status);
						menu.add(new AbstractAction(AppletBundles.getString(getLocale(), "port-o"+(off ? "n" : "ff"))) {
							public void actionPerformed(ActionEvent e) {
								String paramId = "";
								String paramModule = name; 
								// The name is split at its first slash, so "3/12" sends param2 "3"
								// and param3 "12"; without a slash param2 is empty and param3 is
								// the whole name.
								int slashAt = name.indexOf('/');
								if (slashAt >= 0) {
									paramId = name.substring(0, slashAt);
									paramModule = name.substring(slashAt+1);
								}
								presentationLayer.applet.callInteraction(
										"interaction",
										realNodeId,
										"logicalOperation=Switch.TurnPortO"+(off ? "N" : "FF")+
										"&param2="+paramId+
										"&param3="+paramModule
								);
							}
						});
						break;
				}
			}
		}
		
		if (TYPE_LOAD_BALANCER.equals(type) || TYPE_SERVER.equals(type)) {
		}
		
		if (TYPE_SWITCH.equals(type)) {
		}
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean aFlag) {
		// Deselecting first means a hidden label never stays selected or opaque.
		if (! aFlag) setSelected(false);
		super.setVisible(aFlag);
	}
	
	
	
}
