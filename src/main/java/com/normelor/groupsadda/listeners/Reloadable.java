/*
 * Declares a single callback for asking an implementer to reload.
 */
package com.normelor.groupsadda.listeners;

public interface Reloadable {

  void reload();

}
