/*
 * Supplies the in-process UserInterfaceUC using only behavior inherited from CommonUCImpl.
 */
package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;

public class UserInterfaceUCImpl extends CommonUCImpl implements UserInterfaceUC {
}
