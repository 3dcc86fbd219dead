// Stand-in for the IDE platform's DataManager: the data context of a component, read from its client properties up the hierarchy.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;

import javax.swing.JComponent;
import java.awt.Component;

public class DataManager {
  public static DataManager getInstance() {
    return ApplicationManager.getApplication().getService(DataManager.class);
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof JComponent) {
          Object value = ((JComponent)c).getClientProperty(dataId);
          if (value != null) return value;
        }
      }
      return null;
    };
  }
}
