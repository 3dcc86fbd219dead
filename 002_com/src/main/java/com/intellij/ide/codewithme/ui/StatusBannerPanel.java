package com.intellij.ide.codewithme.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * A model-bound panel with an optional header with its title above the body that the subclass builds.
 * The content is built when the panel is first added to a shown hierarchy.
 */
public abstract class StatusBannerPanel<M> extends ResourceStrings<M> {
  private final String title;
  private final long key;
  /**
   * Set before anything is added, so addNotify builds only once even if the panel is added again.
   */
  private boolean built;

  protected StatusBannerPanel(M model, long key) {
    this(model, key, null);
  }

  protected StatusBannerPanel(M model, long keyHigh, byte keyLow, String title) {
    // Packs keyLow into the low eight bits. For example, keyHigh 0x12 with keyLow -1 gives 0x12FF.
    // The top eight bits of keyHigh are lost.
    this(model, keyHigh << 8 | (long)keyLow << 56 >>> 56, title);
  }

  private StatusBannerPanel(M model, long key, String title) {
    super(key, model);
    setLayout(new BorderLayout());
    this.key = key;
    this.title = title;
  }

  protected boolean shouldShowHeader() {
    return title != null;
  }

  protected abstract JPanel createBodyPanel(long keyHigh, byte keyLow);

  int getIndex(long key) {
    return 0;
  }

  private void build() {
    built = true;
    // The title is checked again because a subclass may make shouldShowHeader answer true with no
    // title.
    if (shouldShowHeader() && title != null) add(new JLabel(title), BorderLayout.NORTH);
    // Unpacks the key as packed above: 0x12FF gives 0x12 and (byte)0xFF, which is -1.
    add(createBodyPanel(key >>> 8, (byte)(key << 56 >>> 56)), BorderLayout.CENTER);
  }

  /** Builds the content again from the model. */
  @Override
  void reset(long key) {
    removeAll();
    build();
    revalidate();
    repaint();
  }

  @Override
  public void addNotify() {
    if (!built) build();
    super.addNotify();
  }
}
