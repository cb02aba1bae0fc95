package com.quasavio.kanaha.datacentermodel;

/**
 * The interface of the use case for the user interface.
 */
public interface UserInterfaceUC extends CommonUC {
}
