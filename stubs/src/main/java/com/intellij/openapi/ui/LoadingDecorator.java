// Stand-in for the IDE platform's LoadingDecorator: a component covered by a loading layer while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Container;
import java.awt.Component;

public class LoadingDecorator {
  private final JLayeredPane pane = new JLayeredPane();
  private final JLabel loadingLayer = new JLabel("Loading...", SwingConstants.CENTER);

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    pane.setLayout(new LayoutManager() {
      @Override
      public void addLayoutComponent(String name, Component comp) {
      }

      @Override
      public void removeLayoutComponent(Component comp) {
      }

      @Override
      public Dimension preferredLayoutSize(Container parent) {
        return content.getPreferredSize();
      }

      @Override
      public Dimension minimumLayoutSize(Container parent) {
        return content.getMinimumSize();
      }

      @Override
      public void layoutContainer(Container parent) {
        for (Component c : parent.getComponents()) c.setBounds(0, 0, parent.getWidth(), parent.getHeight());
      }
    });
    pane.add(content, JLayeredPane.DEFAULT_LAYER);
    pane.add(loadingLayer, JLayeredPane.POPUP_LAYER);
    loadingLayer.setVisible(false);
  }

  public JComponent getComponent() {
    return pane;
  }

  public void setLoadingText(String text) {
    loadingLayer.setText(text);
  }

  /**
   * The loading layer appears at once. The platform's decorator waits startDelayMs first and can
   * paint a snapshot of the content, and this stub ignores both.
   */
  public void startLoading(boolean takeSnapshot) {
    loadingLayer.setVisible(true);
  }

  public void stopLoading() {
    loadingLayer.setVisible(false);
  }
}
