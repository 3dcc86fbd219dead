package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ConsentSupport;
import com.intellij.ide.client.ConsentPanel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.beanreflect.ConfigItem;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentDialogPanel extends JPanel implements Disposable {
    private static final Logger LOG;

    private final ConsentContext context;
    private ReflectiveDelegateNode model;
    private ConsentPresenter presenter;
    private final String origin;
    private final Runnable onFinish;
    @Nullable
    private final ConsentNotice notice;
    private static final String[] strings;
    private static final String[] decodedStrings;

    public ConsentDialogPanel(@NotNull ConsentContext context, @NotNull Runnable onFinish, long index, @NotNull @NlsSafe ConsentChoice choice, @NotNull @NlsSafe String origin) {
        try {
            long consentKey = index ^ 0x5794691c09a1L;
            long noticeKey = index ^ 0x400d1045e396L;
            long listenerKey = index ^ 0x6eabe7e0d1faL;
            long layoutKey = index ^ 0x496edaa0d03bL;
            boolean flag = PanelState.flag();
            this.origin = origin;
            this.context = context;
            this.onFinish = onFinish;
            Object value = choice;
            Consent consent;
            resolved: {
                if (index >= 0L) {
                    if (value == (ConsentChoice) ReflectionBridge.field(-8247114217936458961L, index).get(null)) {
                        consent = null;
                        break resolved;
                    }
                    Object[] consentArgs = ReflectionBridge.args(consentKey);
                    Method consentMethod = ReflectionBridge.method(-8354758423924747459L, index);
                    try {
                        value = consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                consent = (Consent) value;
            }
            this.notice = consent != null ? new ConsentNotice(noticeKey, consent) : null;
            Object listenerOwner = ReflectionBridge.field(-8248040845584668856L, index).get(this);
            Object[] callbackArgs = ReflectionBridge.args(listenerKey, new ConsentCallback(this));
            Method callbackMethod = ReflectionBridge.method(-8355219383143394054L, index);
            try {
                callbackMethod.invoke(listenerOwner, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] layoutArgs = ReflectionBridge.args(layoutKey, choice);
            Method layoutMethod = ReflectionBridge.method(-8247051891303711491L, index);
            try {
                layoutMethod.invoke(this, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setBackground(JBColor.background());
            Object[] refresherArgs = ReflectionBridge.args(listenerKey, new ConsentRefresher(this));
            Method refresherMethod = ReflectionBridge.method(-8355219383143394054L, index);
            try {
                refresherMethod.invoke(context, refresherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (ConsentSupport.current() == null) {
                return;
            }
            PanelState.setFlag(!flag);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void dispose() {
        try {
            long key = 53699861429141L;
            long checkKey = key ^ 0x1c89a5baa108L;
            long checkHigh = checkKey >>> 8;
            int checkLow = (int) (checkKey << 56 >>> 56);
            long stopKey = key ^ 0x95b9cd36eccL;
            long stopHigh = stopKey >>> 8;
            int stopLow = (int) (stopKey << 56 >>> 56);
            long disposeKey = key ^ 0x95b9cd36eccL;
            long disposeHigh = disposeKey >>> 8;
            int disposeLow = (int) (disposeKey << 56 >>> 56);
            boolean flag = PanelState.flag();
            ReflectiveDelegateNode node;
            resolved: {
                boolean enabled;
                checked: {
                    stopped: {
                        Object[] checkArgs = ReflectionBridge.args(checkHigh,
                                ReflectionBridge.field(4037418045303979835L, key).get(this), (byte) checkLow);
                        Method checkMethod = ReflectionBridge.method(4036900344124621695L, key);
                        try {
                            enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag) {
                            break checked;
                        }
                        if (!enabled) {
                            break stopped;
                        }
                        Object target = ReflectionBridge.field(4037418045303979835L, key).get(this);
                        Object[] stopArgs = ReflectionBridge.args(stopHigh, (byte) stopLow);
                        Method stopMethod = ReflectionBridge.method(4036942412528304989L, key);
                        try {
                            stopMethod.invoke(target, stopArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    node = (ReflectiveDelegateNode) ReflectionBridge.field(4036395156043847207L, key).get(this);
                    if (flag) {
                        break resolved;
                    }
                    Object[] nodeArgs = ReflectionBridge.args(checkHigh, node, (byte) checkLow);
                    Method nodeCheckMethod = ReflectionBridge.method(4036900344124621695L, key);
                    try {
                        enabled = (Boolean) nodeCheckMethod.invoke(null, nodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!enabled) {
                    return;
                }
                node = (ReflectiveDelegateNode) ReflectionBridge.field(4036395156043847207L, key).get(this);
            }
            Object[] disposeArgs = ReflectionBridge.args(disposeHigh, (byte) disposeLow);
            Method disposeMethod = ReflectionBridge.method(4039161150198257597L, key);
            try {
                disposeMethod.invoke(node, disposeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void buildLayout(long key, ConsentChoice choice) {
        try {
            long headerKey = key ^ 0xd6763f8043bL;
            long headerHigh = headerKey >>> 8;
            int headerLow = (int) (headerKey << 56 >>> 56);
            long titleKey = key ^ 0x7eb92d812281L;
            long stateKey = key ^ 0x4ec051440126L;
            long firstCardKey = key ^ 0x4b10432d1fb3L;
            long secondCardKey = key ^ 0x39362bca3273L;
            long secondCardHigh = secondCardKey >>> 8;
            int secondCardLow = (int) (secondCardKey << 56 >>> 56);
            long thirdCardKey = key ^ 0x196e3314ead3L;
            long cardNameKey = key ^ 0xc3e0f3c5a63L;
            long stepKey = key ^ 0x27c53d4001c1L;
            setLayout(new GridBagLayout());
            boolean flag = PanelState.flag();
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            constraints.fill = 2;
            Object[] headerArgs = ReflectionBridge.args(headerHigh, (byte) headerLow);
            Method headerMethod = ReflectionBridge.method(6752105941319136313L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            add(header, constraints);
            constraints.fill = 0;
            Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
            Icon successIcon = AllIcons.General.SuccessLogin;
            JLabel iconLabel = new JLabel();
            if (!flag) {
                if (appIcon != null) {
                    constraints.gridy++;
                    constraints.insets = JBUI.insetsBottom(24);
                    iconLabel.setIcon(appIcon);
                    add(iconLabel, constraints);
                }
                constraints.gridy++;
                constraints.insets = JBInsets.emptyInsets();
            }
            Object[] titleArgs = ReflectionBridge.args(titleKey, ReflectionBridge.field(6752021886324671910L, key).get(this));
            Method titleMethod = ReflectionBridge.method(6751909425429554114L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(choice, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleText = title;
            JLabel titleLabel = new JLabel(titleText);
            titleLabel.setFont(JBFont.h1());
            add(titleLabel, constraints);
            Object stateSource = ReflectionBridge.field(6751559825397888883L, key).get(this);
            Object[] stateArgs = ReflectionBridge.args(stateKey, (StateListener) state -> {
                try {
                    long lambdaKey = 7714086210018L;
                    Icon stateIcon = state == (PanelState) ReflectionBridge.field(5451294978893340762L, lambdaKey).get(null)
                            ? successIcon : appIcon;
                    iconLabel.setIcon(stateIcon);
                    String stateText = state == (PanelState) ReflectionBridge.field(5451294978893340762L, lambdaKey).get(null)
                            ? IdeBundle.message(decodeString(324922530 + 31487, 324922530 + 27094, (int) lambdaKey),
                            new Object[]{(String) ReflectionBridge.field(5365579173128016484L, lambdaKey).get(this)})
                            : titleText;
                    titleLabel.setText(stateText);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method stateMethod = ReflectionBridge.method(6636889215431175989L, key);
            try {
                stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstCardArgs = ReflectionBridge.args(firstCardKey);
            Method firstCardMethod = ReflectionBridge.method(6752286237790709627L, key);
            JComponent firstCard;
            try {
                firstCard = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondCardArgs = ReflectionBridge.args(secondCardHigh, (byte) secondCardLow);
            Method secondCardMethod = ReflectionBridge.method(6752175236416569313L, key);
            JComponent secondCard;
            try {
                secondCard = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdCardArgs = ReflectionBridge.args(thirdCardKey);
            Method thirdCardMethod = ReflectionBridge.method(6752395513137454432L, key);
            JComponent thirdCard;
            try {
                thirdCard = (JComponent) thirdCardMethod.invoke(this, thirdCardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CardLayout layout = new CardLayout();
            JPanel cards = new JPanel(layout);
            cards.setOpaque(false);
            cards.add(((PanelState) ReflectionBridge.field(6657685017382242238L, key).get(null)).name(), firstCard);
            cards.add(((PanelState) ReflectionBridge.field(6657655138381133720L, key).get(null)).name(), secondCard);
            cards.add(decodeString(-1512941010 - -5709, -1512941010 - -1277, (int) key), thirdCard);
            Object[] cardNameArgs = ReflectionBridge.args(ReflectionBridge.field(6751559825397888883L, key).get(this), cardNameKey);
            Method cardNameMethod = ReflectionBridge.method(6752367753748869974L, key);
            String cardName;
            try {
                cardName = (String) cardNameMethod.invoke(choice, cardNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            layout.show(cards, cardName);
            boolean addStepListener;
            if (key <= 0L || flag) {
                addStepListener = flag;
            } else if (choice != (ConsentChoice) ReflectionBridge.field(6644561566252216710L, key).get(null)) {
                addStepListener = true;
            } else {
                Object acceptTarget = ReflectionBridge.field(6751559825397888883L, key).get(this);
                Object[] acceptArgs = ReflectionBridge.args(stepKey, new ConsentAcceptListener(this));
                Method acceptMethod = ReflectionBridge.method(6644785633508672705L, key);
                try {
                    acceptMethod.invoke(acceptTarget, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                addStepListener = false;
            }
            if (addStepListener) {
                ConsentStepListener stepListener = new ConsentStepListener(this, layout, cards);
                Object stepTarget = ReflectionBridge.field(6751559825397888883L, key).get(this);
                Object[] stepArgs = ReflectionBridge.args(stepKey, stepListener);
                Method stepMethod = ReflectionBridge.method(6644785633508672705L, key);
                try {
                    stepMethod.invoke(stepTarget, stepArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object stepStateTarget = ReflectionBridge.field(6751559825397888883L, key).get(this);
                Object[] stepStateArgs = ReflectionBridge.args(stateKey, stepListener);
                Method stepStateMethod = ReflectionBridge.method(6636889215431175989L, key);
                try {
                    stepStateMethod.invoke(stepStateTarget, stepStateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            constraints.gridy++;
            constraints.fill = 1;
            constraints.weighty = 1.0;
            add(cards, constraints);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createLinkBox(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long listenerKey = fullKey ^ 0x2aa25eb805faL;
            JBBox box = JBBox.createHorizontalBox();
            box.setMinimumSize(new Dimension(0, 75));
            box.setPreferredSize(new Dimension(0, 75));
            box.setOpaque(false);
            ActionLink link = new ActionLink(IdeBundle.message(decodeString(-970311210 - -14955, -970311210 - 9605, (int) fullKey),
                    new Object[0]), event -> {
                try {
                    long lambdaKey = 90490224745385L;
                    long checkKey = lambdaKey ^ 0x7e13b9230134L;
                    long checkHigh = checkKey >>> 8;
                    int checkLow = (int) (checkKey << 56 >>> 56);
                    long actionKey = lambdaKey ^ 0x6bc1804acef0L;
                    long actionHigh = actionKey >>> 8;
                    int actionLow = (int) (actionKey << 56 >>> 56);
                    boolean guard = PanelState.guard();
                    ReflectiveDelegateNode node = (ReflectiveDelegateNode) ReflectionBridge.field(-7478145163924048357L, lambdaKey).get(this);
                    if (guard) {
                        Object[] checkArgs = ReflectionBridge.args(checkHigh, node, (byte) checkLow);
                        Method checkMethod = ReflectionBridge.method(-7477785300489804989L, lambdaKey);
                        boolean enabled;
                        try {
                            enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!enabled) {
                            return;
                        }
                        node = (ReflectiveDelegateNode) ReflectionBridge.field(-7478145163924048357L, lambdaKey).get(this);
                    }
                    Object[] actionArgs = ReflectionBridge.args(actionHigh, (byte) actionLow);
                    Method actionMethod = ReflectionBridge.method(-7480029072756983935L, lambdaKey);
                    try {
                        actionMethod.invoke(node, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            link.setVisible(false);
            link.setBorder(JBUI.Borders.empty(12));
            link.setAlignmentX(0.0F);
            link.setAlignmentY(0.0F);
            Object linkTarget = ReflectionBridge.field(6451783069129749320L, fullKey).get(this);
            Object[] linkArgs = ReflectionBridge.args(listenerKey, new ConsentLinkAction(this, link));
            Method linkMethod = ReflectionBridge.method(6344454997142356218L, fullKey);
            try {
                linkMethod.invoke(linkTarget, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(link);
            return box;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createButtonPanel(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long buttonKey = fullKey ^ 0x2de246f35f22L;
            long consentPanelKey = fullKey ^ 0x3bc73cee3505L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            int flag = PanelState.flag() ? 1 : 0;
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 1.0;
            constraints.insets = JBUI.insetsTop(22);
            int messageId;
            positioned: {
                placed: {
                    JPanel strutTarget = this;
                    if (flag == 0) {
                        if ((ConsentNotice) ReflectionBridge.field(8054317406269444530L, fullKey).get(this) == null) {
                            strutTarget = panel;
                        } else {
                            panel.add((ConsentNotice) ReflectionBridge.field(8054317406269444530L, fullKey).get(this), constraints);
                            messageId = flag;
                            if (salt < 0) {
                                break positioned;
                            }
                            if (messageId == 0) {
                                break placed;
                            }
                            strutTarget = panel;
                        }
                    }
                    strutTarget.add(Box.createVerticalStrut(40), constraints);
                }
                constraints.gridy++;
                messageId = -1911000600 - 12254;
                constraints.insets = JBUI.insetsTop(26);
            }
            Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(messageId, 1911000600 + 2581, (int) fullKey), new Object[0]),
                    (ActionListener) event -> {
                try {
                    long lambdaKey = 42300585095709L;
                    long callbackKey = lambdaKey ^ 0x6e3094f18c7eL;
                    Object[] callbackArgs = ReflectionBridge.args(callbackKey >>> 8, (byte) (int) (callbackKey << 56 >>> 56));
                    Method callbackMethod = ReflectionBridge.method(3568647905474797490L, lambdaKey);
                    try {
                        callbackMethod.invoke(this, callbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, buttonKey);
            Method buttonFactory = ReflectionBridge.method(8054401239806224941L, fullKey);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            panel.add(button, constraints);
            constraints.gridy++;
            constraints.weighty = 1.0;
            constraints.insets = JBInsets.emptyInsets();
            panel.add(Box.createGlue(), constraints);
            constraints.gridy++;
            constraints.weighty = 0.0;
            constraints.anchor = 17;
            constraints.insets = JBUI.insets(0, 20, 20, 0);
            ConsentPanel consentPanel = new ConsentPanel(consentPanelKey,
                    (ConsentContext) ReflectionBridge.field(8052826279900710144L, fullKey).get(this));
            consentPanel.setOpaque(false);
            panel.add(consentPanel, constraints);
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    void runCallback(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long noticeKey = fullKey ^ 0x1c3cd1a7a9b4L;
            boolean guard = PanelState.guard();
            if (guard && (ConsentNotice) ReflectionBridge.field(-4758470210290236542L, fullKey).get(this) != null) {
                Object target = ReflectionBridge.field(-4758470210290236542L, fullKey).get(this);
                Object[] noticeArgs = ReflectionBridge.args(noticeKey);
                Method noticeMethod = ReflectionBridge.method(-4758691896298462759L, fullKey);
                try {
                    noticeMethod.invoke(target, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((Runnable) ReflectionBridge.field(-4759065195753186636L, fullKey).get(this)).run();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private JComponent createEditorPanel(long key) {
        try {
            long buttonKey = key ^ 0xdba5e2d8782L;
            long listenerKey = key ^ 0x3eab0e54eb12L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
                    .setDefaultInsets(JBInsets.emptyInsets());
            JEditorPane pane = new JEditorPane();
            pane.setEditable(false);
            pane.setContentType(decodeString(-1765381830 - -12657, 1765381830 - 14595, (int) key));
            pane.setOpaque(false);
            pane.addHyperlinkListener(new ConsentHyperlinkListener(this, pane));
            pane.setAlignmentX(0.5F);
            JBTextField textField = new JBTextField();
            Object[] setupArgs = ReflectionBridge.args(textField);
            Method setupMethod = ReflectionBridge.method(-5231673684479712089L, key);
            try {
                setupMethod.invoke(null, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textField.setAlignmentX(0.5F);
            textField.getEmptyText()
                    .setText(IdeBundle.message(decodeString(-1765381830 - -12658, 1765381830 - 21273, (int) key), new Object[0]));
            textField.setOpaque(false);
            textField.addKeyListener(new ConsentFieldListener(this, textField));
            textField.getDocument().addDocumentListener(new ConsentDocumentListener(this, textField));
            Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(-1765381830 - -12659, -1765381830 - -27833, (int) key), new Object[0]),
                    (ActionListener) event -> {
                try {
                    long lambdaKey = 90620511798731L;
                    Object[] submitArgs = ReflectionBridge.args(lambdaKey ^ 0x6f5c1217ec70L, textField);
                    Method submitMethod = ReflectionBridge.method(5066629984383238313L, lambdaKey);
                    try {
                        submitMethod.invoke(this, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, buttonKey);
            Method buttonFactory = ReflectionBridge.method(-5231253016962436467L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(121, 38));
            button.setMinimumSize(new JBDimension(121, 38));
            Object handlerTarget = ReflectionBridge.field(-5232828114849538656L, key).get(this);
            Object[] handlerArgs = ReflectionBridge.args(listenerKey, new ConsentButtonHandler(this, pane, textField, button));
            Method handlerMethod = ReflectionBridge.method(-5268054612325978606L, key);
            try {
                handlerMethod.invoke(handlerTarget, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object actionTarget = ReflectionBridge.field(-5232828114849538656L, key).get(this);
            Object[] actionArgs = ReflectionBridge.args(listenerKey, new ConsentFieldAction(this, textField));
            Method actionMethod = ReflectionBridge.method(-5268054612325978606L, key);
            try {
                actionMethod.invoke(actionTarget, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
            panel.add(textField, bag.nextLine().next().insets(22, 150, 0, 150));
            panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void handleText(long key, JTextComponent component) {
        try {
            long checkKey = key ^ 0x116875ed3326L;
            long checkHigh = checkKey >>> 8;
            int checkLow = (int) (checkKey << 56 >>> 56);
            long errorKey = key ^ 0x4c96bdd107abL;
            long submitKey = key ^ 0x5c5fb738c8b6L;
            long serviceKey = key ^ 0x1b932cd4bad7L;
            long resetKey = key ^ 0x55cbe5a59627L;
            long resetHigh = resetKey >>> 8;
            int resetLow = (int) (resetKey << 56 >>> 56);
            boolean guard = PanelState.guard();
            ReflectiveDelegateNode node = (ReflectiveDelegateNode) ReflectionBridge.field(-6185089477437930487L, key).get(this);
            if (guard) {
                Object[] checkArgs = ReflectionBridge.args(checkHigh, node, (byte) checkLow);
                Method checkMethod = ReflectionBridge.method(-6184569731565694639L, key);
                boolean enabled;
                try {
                    enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!enabled) {
                    Object[] errorArgs = ReflectionBridge.args(component, errorKey,
                            IdeBundle.message(decodeString(696112770 - 20124, -696112770 - -1557, (int) key), new Object[0]));
                    Method errorMethod = ReflectionBridge.method(-6185035042284278437L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                node = (ReflectiveDelegateNode) ReflectionBridge.field(-6185089477437930487L, key).get(this);
            }
            Object[] submitArgs = ReflectionBridge.args(component.getText().trim(), submitKey);
            Method submitMethod = ReflectionBridge.method(-6184978622989944873L, key);
            try {
                submitMethod.invoke(node, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(-6332708470694184233L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetHigh, (byte) resetLow);
            Method resetMethod = ReflectionBridge.method(-6184856507706473075L, key);
            try {
                resetMethod.invoke(service, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void setNamedProperty(JComponent component, @Nls @Nullable long key, @Nls @Nullable String value) {
        boolean guard = PanelState.guard();
        String firstProperty = decodeString(-1800639660 - -5368, -1800639660 - -25564, (int) key);
        String firstValue = value;
        if (guard) {
            firstValue = firstValue != null ? decodeString(-1800639660 - -5359, -1800639660 - -22775, (int) key) : null;
        }
        component.putClientProperty(firstProperty, firstValue);
        component.putClientProperty(decodeString(-1800639660 - -5358, -1800639660 - -14764, (int) key), value);
    }

    private JComponent createHelpPanel(long key) {
        try {
            long headerKey = key ^ 0x5d32c435804L;
            long boxKey = key ^ 0x6cd57e6d1e72L;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
                    .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
            Object[] headerArgs = ReflectionBridge.args(headerKey);
            Method headerMethod = ReflectionBridge.method(4756003539561860440L, key);
            JComponent header;
            try {
                header = (JComponent) headerMethod.invoke(this, headerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JLabel hintLabel = new JLabel(IdeBundle.message(decodeString(-419424000 + -(char) -22210, -419424000 + -(char) -5024,
                    (int) key), new Object[0]));
            hintLabel.setForeground((Color) ReflectionBridge.field(4755923511628980214L, key).get(null));
            ActionLink hintLink = new ActionLink(IdeBundle.message(decodeString(-419424000 + -(char) -22211, 419555070 - (char) -1309,
                    (int) key), new Object[0]), event -> {
                try {
                    long lambdaKey = 18690109315177L;
                    ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                    Object[] executeArgs = ReflectionBridge.args((Runnable) () -> {
                        try {
                            long browseKey = 55758264926790L;
                            long urlKey = browseKey ^ 0x16d08a1e82c4L;
                            try {
                                Object[] urlArgs = ReflectionBridge.args(urlKey);
                                Method urlMethod = ReflectionBridge.method(4777404434499157L, browseKey);
                                String url;
                                try {
                                    url = (String) urlMethod.invoke(null, urlArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                BrowserUtil.browse(url);
                            } catch (IOException e) {
                                ((Logger) ReflectionBridge.field(134011327220238470L, browseKey).get(null))
                                        .error(decodeString(999539820 - (char) -26526, 999539820 - (char) -26271, (int) browseKey), e);
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method executeMethod = ReflectionBridge.method(-7373483626811427436L, lambdaKey);
                    try {
                        executeMethod.invoke(executor, executeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            ActionLink footerLink = new ActionLink(IdeBundle.message(decodeString(-419424000 + -(char) -22212,
                    -419424000 + -(char) -2923, (int) key), new Object[0]),
                    event -> BrowserUtil.browse(decodeString(-202372080 + -(char) -16632, 202372080 + (char) -2143,
                    (int) 71592607441733L)));
            JLabel progressLabel = new JLabel(IdeBundle.message(decodeString(-419424000 + -(char) -22213, 419424000 + (char) -9905,
                    (int) key), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
            ActionLink cancelLink = new ActionLink(IdeBundle.message(decodeString(-419424000 + -(char) -22214,
                    -419424000 + -(char) -15489, (int) key), new Object[0]), event -> {
                try {
                    long lambdaKey = 58645450711443L;
                    long checkKey = lambdaKey ^ 0x190929d17b0eL;
                    long checkHigh = checkKey >>> 8;
                    int checkLow = (int) (checkKey << 56 >>> 56);
                    long stopKey = lambdaKey ^ 0xcdb10b8b4caL;
                    long stopHigh = stopKey >>> 8;
                    int stopLow = (int) (stopKey << 56 >>> 56);
                    long serviceKey = lambdaKey ^ 0x13f270e8f2ffL;
                    long resetKey = lambdaKey ^ 0x1337b15e1e93L;
                    long resetHigh = resetKey >>> 8;
                    int resetLow = (int) (resetKey << 56 >>> 56);
                    long finishKey = lambdaKey ^ 0x6169edc3161L;
                    boolean guard = PanelState.guard();
                    if (guard) {
                        Object[] checkArgs = ReflectionBridge.args(checkHigh,
                                ReflectionBridge.field(-2161217842149350083L, lambdaKey).get(this), (byte) checkLow);
                        Method checkMethod = ReflectionBridge.method(-2160611842851300999L, lambdaKey);
                        boolean enabled;
                        try {
                            enabled = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (enabled) {
                            Object stopTarget = ReflectionBridge.field(-2161217842149350083L, lambdaKey).get(this);
                            Object[] stopArgs = ReflectionBridge.args(stopHigh, (byte) stopLow);
                            Method stopMethod = ReflectionBridge.method(-2161696773874214565L, lambdaKey);
                            try {
                                stopMethod.invoke(stopTarget, stopArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] serviceArgs = ReflectionBridge.args(serviceKey);
                        Method serviceMethod = ReflectionBridge.method(-2290718866296917249L, lambdaKey);
                        Object service;
                        try {
                            service = serviceMethod.invoke(null, serviceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resetArgs = ReflectionBridge.args(resetHigh, (byte) resetLow);
                        Method resetMethod = ReflectionBridge.method(-2033421867829840050L, lambdaKey);
                        try {
                            resetMethod.invoke(service, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object finishTarget = ReflectionBridge.field(-2161388879495558976L, lambdaKey).get(this);
                    Object[] finishArgs = ReflectionBridge.args(true, null, finishKey);
                    Method finishMethod = ReflectionBridge.method(-2052064620258607740L, lambdaKey);
                    try {
                        finishMethod.invoke(finishTarget, finishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            JBBox progressBox = JBBox.createHorizontalBox();
            progressBox.add(progressLabel);
            progressBox.add(Box.createHorizontalStrut(5));
            progressBox.add(cancelLink);
            progressBox.setVisible(false);
            Object boxTarget = ReflectionBridge.field(4756101319818651840L, key).get(this);
            Object[] boxArgs = ReflectionBridge.args(boxKey, new ConsentBoxUpdater(this, progressBox));
            Method boxMethod = ReflectionBridge.method(4865099550337686386L, key);
            try {
                boxMethod.invoke(boxTarget, boxArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JBBox hintBox = JBBox.createHorizontalBox();
            hintBox.add(hintLabel);
            hintBox.add(Box.createHorizontalStrut(5));
            hintBox.add(hintLink);
            hintBox.setBorder(JBUI.Borders.empty());
            panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
            panel.add(header, bag.next().insets(JBUI.insetsTop(32)));
            panel.add(Box.createHorizontalGlue(), bag.next());
            panel.add(hintBox, bag.nextLine().next().coverLine(3).insetTop(22));
            panel.add(progressBox, bag.nextLine().next().coverLine(3).insetTop(25));
            panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
            panel.add(footerLink, bag.nextLine().next().coverLine(3).insetBottom(16));
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean isEnabledFor(long key, ConsentBaseNode node, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long stateKey = fullKey ^ 0x1170548bfb5bL;
            boolean flag = PanelState.flag();
            if (!flag && node == null) {
                return false;
            }
            Object[] stateArgs = ReflectionBridge.args(stateKey);
            Method stateMethod = ReflectionBridge.method(-7380809694111247397L, fullKey);
            boolean result;
            try {
                result = (Boolean) stateMethod.invoke(node, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag) {
                return result;
            }
            return !result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private JComponent createListPanel(long key) {
        try {
            long buttonKey = key ^ 0x5a1702572ae6L;
            long listKey = key ^ 0x75af611f489eL;
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            panel.setBorder(JBUI.Borders.empty());
            GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
                    .setDefaultInsets(JBUI.emptyInsets());
            Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decodeString(-893635260 - -639, -893635260 - -3038, (int) key), new Object[0]),
                    (ActionListener) event -> {
                try {
                    long lambdaKey = 88067018153207L;
                    long actionKey = lambdaKey ^ 0x3b5b5d46a844L;
                    Object[] actionArgs = ReflectionBridge.args(null, event, actionKey >>> 8, (byte) (int) (actionKey << 56 >>> 56));
                    Method actionMethod = ReflectionBridge.method(6876375522853729547L, lambdaKey);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, buttonKey);
            Method buttonFactory = ReflectionBridge.method(1874215106871156713L, key);
            JButton button;
            try {
                button = (JButton) buttonFactory.invoke(null, buttonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            button.setPreferredSize(new JBDimension(230, 38));
            button.setMinimumSize(new JBDimension(230, 38));
            panel.add(button, bag.nextLine().next());
            Object[] listArgs = ReflectionBridge.args((Consumer<List>) list -> {
                try {
                    long lambdaKey = 95331501655107L;
                    long separatorKey = lambdaKey ^ 0x5c2f3f5092e0L;
                    long separatorHigh = separatorKey >>> 8;
                    int separatorLow = (int) (separatorKey << 56 >>> 56);
                    long rowKey = lambdaKey ^ 0x653607521a8bL;
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyMethod = ReflectionBridge.method(-4188372223511380401L, lambdaKey);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!empty) {
                        Object[] separatorArgs = ReflectionBridge.args(separatorHigh, (byte) separatorLow);
                        Method separatorMethod = ReflectionBridge.method(-4047849704749235107L, lambdaKey);
                        JComponent separator;
                        try {
                            separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
                        Object[] rowArgs = ReflectionBridge.args(rowKey);
                        Method rowMethod = ReflectionBridge.method(-4047621111466332806L, lambdaKey);
                        JBBox createdRow;
                        try {
                            createdRow = (JBBox) rowMethod.invoke(null, rowArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JBBox iconRow = createdRow;
                        list.forEach((Consumer<Pair>) pair -> {
                            try {
                                long pairKey = 71118663451040L;
                                long iconKey = pairKey ^ 0x730377744ecdL;
                                long iconHigh = iconKey >>> 8;
                                int iconLow = (int) (iconKey << 56 >>> 56);
                                boolean flag = PanelState.flag();
                                if (flag) {
                                    return;
                                }
                                if (iconRow.getComponentCount() > 0) {
                                    iconRow.add(Box.createHorizontalGlue());
                                }
                                Object[] iconArgs = ReflectionBridge.args((ConfigItem) pair.first, iconHigh, (byte) iconLow,
                                        (Image) pair.second);
                                Method iconMethod = ReflectionBridge.method(160616401202690083L, pairKey);
                                JComponent iconButton;
                                try {
                                    iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                iconRow.add(iconButton);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        panel.add(iconRow, bag.nextLine().next());
                        revalidate();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, listKey);
            Method listMethod = ReflectionBridge.method(1873902633948815963L, key);
            try {
                listMethod.invoke(this, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return panel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JBBox createBox(long key) {
        ConsentBox box = new ConsentBox(0);
        return box;
    }

    private JComponent createIconButton(ConfigItem item, long key, byte salt, Image image) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long nameKey = fullKey ^ 0x53533f19ecb1L;
            long nameHigh = nameKey >>> 8;
            int nameLow = (int) (nameKey << 56 >>> 56);
            JButton button = new ConsentButtonAction(this);
            AccessibleContext accessibleContext = button.getAccessibleContext();
            Object[] nameArgs = ReflectionBridge.args(nameHigh, (byte) nameLow);
            Method nameMethod = ReflectionBridge.method(5545182856330497547L, fullKey);
            String name;
            try {
                name = (String) nameMethod.invoke(item, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            accessibleContext.setAccessibleName(name);
            Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
            button.setIcon(icon);
            button.setOpaque(false);
            button.setCursor(Cursor.getPredefinedCursor(12));
            button.setContentAreaFilled(false);
            button.addActionListener(event -> {
                try {
                    long lambdaKey = 102198594715289L;
                    long actionKey = lambdaKey ^ 0x37b118fcca2aL;
                    Object[] actionArgs = ReflectionBridge.args(item, event, actionKey >>> 8, (byte) (int) (actionKey << 56 >>> 56));
                    Method actionMethod = ReflectionBridge.method(4396577497942677349L, lambdaKey);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Dimension preferredSize = button.getPreferredSize();
            preferredSize.width = 30;
            button.setPreferredSize(preferredSize);
            return button;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void scheduleAsync(Consumer consumer, long key) {
        try {
            long requestKey = key ^ 0x237d32317724L;
            Object source = ReflectionBridge.field(5952457503535183962L, key).get(this);
            Object[] requestArgs = ReflectionBridge.args(requestKey);
            Method requestMethod = ReflectionBridge.method(5953388518863571130L, key);
            Object request;
            try {
                request = requestMethod.invoke(source, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] timeoutArgs = ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS);
            Method timeoutMethod = ReflectionBridge.method(5949618020806598390L, key);
            Object withTimeout;
            try {
                withTimeout = timeoutMethod.invoke(request, timeoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = ReflectionBridge.args((Function<Throwable, List>) error -> {
                try {
                    long lambdaKey = 50079314968436L;
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyListMethod = ReflectionBridge.method(9139889026930959319L, lambdaKey);
                    try {
                        return (List) emptyListMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method fallbackMethod = ReflectionBridge.method(5949606774495499569L, key);
            Object withFallback;
            try {
                withFallback = fallbackMethod.invoke(withTimeout, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<List, List>) list -> ContainerUtil.map(list,
                    item -> toIconPair((ConfigItem) item)), AppExecutorUtil.getAppExecutorService());
            Method mapMethod = ReflectionBridge.method(5949764673579758100L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(withFallback, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] acceptArgs = ReflectionBridge.args(consumer, EdtExecutorService.getInstance());
            Method acceptMethod = ReflectionBridge.method(6009304050761529995L, key);
            try {
                acceptMethod.invoke(mapped, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Image loadIcon(long key, ConfigItem item) {
        try {
            long darkKey = key ^ 0x15f6f1638dcdL;
            long lightKey = key ^ 0x3d6845667281L;
            long lightHigh = lightKey >>> 8;
            int lightLow = (int) (lightKey << 56 >>> 56);
            int flag = PanelState.flag() ? 1 : 0;
            boolean underDarcula = UIUtil.isUnderDarcula();
            String url;
            if (underDarcula) {
                Object[] darkArgs = ReflectionBridge.args(darkKey);
                Method darkMethod = ReflectionBridge.method(8606014175876357112L, key);
                try {
                    url = (String) darkMethod.invoke(item, darkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] lightArgs = ReflectionBridge.args(lightHigh, (byte) lightLow);
                Method lightMethod = ReflectionBridge.method(8606082094681847511L, key);
                try {
                    url = (String) lightMethod.invoke(item, lightArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                String svgText = url;
                inline: {
                    int lookupId = flag;
                    if (key > 0L) {
                        if (lookupId != 0) {
                            break inline;
                        }
                        lookupId = 2007861330 - 11670;
                    }
                    if (!svgText.equals(decodeString(lookupId, 2007861330 - 8922, (int) key))) {
                        return SVGLoader.load(new URL(url), 1.0F);
                    }
                    svgText = decodeString(2007861330 - 11669, -2007861330 - -21985, (int) key);
                }
                return SVGLoader.load(new ByteArrayInputStream(svgText.getBytes(StandardCharsets.UTF_8)), 1.0F);
            } catch (IOException e) {
                ((Logger) ReflectionBridge.field(8605576123602517559L, key).get(null))
                        .warn(decodeString(2007861330 - 11668, 2007861330 - 10795, (int) key) + url, e);
            } catch (Exception e) {
                ((Logger) ReflectionBridge.field(8605576123602517559L, key).get(null))
                        .error(decodeString(2007861330 - 11667, 2007861330 - 15170, (int) key), e);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void onActionPerformed(ConfigItem item, ActionEvent event, long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            long presenterKey = fullKey ^ 0x5bc1ae690efbL;
            long idKey = fullKey ^ 0x7fb0a7ad4801L;
            long collectorKey = fullKey ^ 0x4de7ebbae7dfL;
            long eventKey = fullKey ^ 0x64abc9ff86caL;
            boolean flag = PanelState.flag();
            Object presenterTarget = ReflectionBridge.field(-639112773378105888L, fullKey).get(this);
            Object[] notifyArgs = ReflectionBridge.args(item, presenterKey);
            Method notifyMethod = ReflectionBridge.method(-657498704707780612L, fullKey);
            try {
                notifyMethod.invoke(presenterTarget, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = item;
            String itemId;
            if (salt > 0) {
                itemId = (String) value;
            } else if (!flag && value == null) {
                itemId = decodeString(-300674580 - 14064, -300674580 - 6396, (int) fullKey);
            } else {
                Object[] idArgs = ReflectionBridge.args(idKey);
                Method idMethod = ReflectionBridge.method(-594833342500016469L, fullKey);
                try {
                    value = idMethod.invoke(value, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                itemId = (String) value;
            }
            Object[] collectorArgs = ReflectionBridge.args(collectorKey);
            Method collectorMethod = ReflectionBridge.method(-786470469128411169L, fullKey);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] logArgs = ReflectionBridge.args(ReflectionBridge.field(-639192511805577011L, fullKey).get(null),
                    ReflectionBridge.field(-638997972926180013L, fullKey).get(null), itemId, eventKey,
                    FusInputEvent.from(event));
            Method logMethod = ReflectionBridge.method(-657253759647473307L, fullKey);
            try {
                logMethod.invoke(collector, logArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static JComponent createSeparator(long key, byte salt) {
        try {
            long fullKey = key << 8 | (long) salt << 56 >>> 56;
            boolean flag = PanelState.flag();
            SeparatorWithText separator = new SeparatorWithText();
            separator.setCaption(IdeBundle.message(decodeString(656005350 + (char) -24569, 656005350 + 17230, (int) fullKey),
                    new Object[0]));
            if (flag) {
                Object[] reportArgs = ReflectionBridge.args(1);
                Method reportMethod = ReflectionBridge.method(6140023198199714458L, fullKey);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return separator;
            }
            separator.setCaptionCentered(true);
            separator.setFont(JBFont.regular());
            return separator;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void showPopup(@NotNull @Nls String text, @NotNull JComponent component, long key) {
        try {
            JPanel panel = new JPanel();
            panel.add(new JLabel(text));
            panel.setBackground(JBColor.background());
            panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
            Object[] popupArgs = ReflectionBridge.args(component, panel);
            Method popupMethod = ReflectionBridge.method(-316920122623904916L, key);
            Popup popup;
            try {
                popup = (Popup) popupMethod.invoke(null, popupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            popup.show();
            new Alarm(this).addRequest(popup::hide, 3000);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Popup createPopup(JComponent owner, JComponent content) {
        Dimension preferredSize = content.getPreferredSize();
        int x = owner.getSize().width / 2 - preferredSize.width / 2;
        int y = -preferredSize.height - 5;
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, owner);
        return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
    }

    private static Pair toIconPair(ConfigItem item) {
        try {
            long key = 44547309919670L;
            Object[] iconArgs = ReflectionBridge.args(key ^ 0x25418d382941L, item);
            Method iconMethod = ReflectionBridge.method(6785898280393227427L, key);
            Image image;
            try {
                image = (Image) iconMethod.invoke(null, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new Pair(item, image);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void reportError(int index) {
        long key = 86791962568374L;
        boolean guard = PanelState.guard();
        String format;
        switch (index) {
            case 5:
            case 6:
            case 7:
                format = decodeString(-736613400 - -(char) -8945, 736482330 + (char) -20865, (int) key);
                break;
            default:
                format = decodeString(-736613400 - -(char) -8948, -736482330 + -(char) -16036, (int) key);
                break;
        }
        int size = index;
        if (guard) {
            switch (index) {
                case 5:
                case 6:
                case 7:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (guard) {
            switch (index) {
                case 1:
                case 3:
                    args[0] = decodeString(-736613400 - -(char) -8951, 736613400 - (char) -8013, (int) key);
                    break;
                case 4:
                    args[0] = decodeString(-736613400 - -(char) -8952, 736482330 + (char) -933, (int) key);
                    break;
                case 5:
                case 6:
                case 7:
                    args[0] = decodeString(-736613400 - -(char) -8949, 736613400 - (char) -8494, (int) key);
                    break;
                case 8:
                    args[0] = decodeString(-736613400 - -(char) -8950, -736482330 + -(char) -17545, (int) key);
                    break;
                case 9:
                    args[0] = decodeString(-736613400 - -(char) -8987, -736482330 + -(char) -2179, (int) key);
                    break;
                default:
                    args[0] = decodeString(-736613400 - -(char) -8946, 736482330 + (char) -5180, (int) key);
                    break;
            }
        }
        switch (index) {
            default:
                args[1] = decodeString(-736613400 - -(char) -8988, 736613400 - (char) -1732, (int) key);
                if (guard) {
                    break;
                }
            case 5:
                args[1] = decodeString(-736613400 - -(char) -8985, 736613400 - (char) -1361, (int) key);
                if (guard) {
                    break;
                }
            case 6:
                args[1] = decodeString(-736613400 - -(char) -8986, 736482330 + (char) -1783, (int) key);
                if (guard) {
                    break;
                }
            case 7:
                args[1] = decodeString(-736613400 - -(char) -8991, 736613400 - (char) -6074, (int) key);
        }
        switch (index) {
            default:
                args[2] = decodeString(-736613400 - -(char) -8992, -736613400 - -(char) -6243, (int) key);
                if (guard) {
                    break;
                }
            case 5:
            case 6:
            case 7:
                if (guard) {
                    break;
                }
            case 8:
            case 9:
                args[2] = decodeString(-736613400 - -(char) -8989, 736482330 + (char) -12931, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 5:
            case 6:
            case 7:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes an entry of the encoded string table once and caches it.
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x2e5b) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = strings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 21;
                    break;
                case 1:
                    base = 113;
                    break;
                case 2:
                    base = 48;
                    break;
                case 3:
                    base = 112;
                    break;
                case 4:
                    base = 68;
                    break;
                case 5:
                    base = 110;
                    break;
                case 6:
                    base = 54;
                    break;
                case 7:
                    base = 41;
                    break;
                case 8:
                    base = 38;
                    break;
                case 9:
                    base = 132;
                    break;
                case 10:
                    base = 212;
                    break;
                case 11:
                    base = 148;
                    break;
                case 12:
                    base = 29;
                    break;
                case 13:
                    base = 103;
                    break;
                case 14:
                    base = 197;
                    break;
                case 15:
                    base = 151;
                    break;
                case 16:
                    base = 167;
                    break;
                case 17:
                    base = 131;
                    break;
                case 18:
                    base = 25;
                    break;
                case 19:
                    base = 187;
                    break;
                case 20:
                    base = 130;
                    break;
                case 21:
                    base = 254;
                    break;
                case 22:
                    base = 99;
                    break;
                case 23:
                    base = 97;
                    break;
                case 24:
                    base = 119;
                    break;
                case 25:
                    base = 70;
                    break;
                case 26:
                    base = 8;
                    break;
                case 27:
                    base = 234;
                    break;
                case 28:
                    base = 53;
                    break;
                case 29:
                    base = 142;
                    break;
                case 30:
                    base = 253;
                    break;
                case 31:
                    base = 32;
                    break;
                case 32:
                    base = 1;
                    break;
                case 33:
                    base = 40;
                    break;
                case 34:
                    base = 104;
                    break;
                case 35:
                    base = 149;
                    break;
                case 36:
                    base = 178;
                    break;
                case 37:
                    base = 18;
                    break;
                case 38:
                    base = 62;
                    break;
                case 39:
                    base = 143;
                    break;
                case 40:
                    base = 222;
                    break;
                case 41:
                    base = 205;
                    break;
                case 42:
                    base = 59;
                    break;
                case 43:
                    base = 80;
                    break;
                case 44:
                    base = 248;
                    break;
                case 45:
                    base = 60;
                    break;
                case 46:
                    base = 23;
                    break;
                case 47:
                    base = 128;
                    break;
                case 48:
                    base = 2;
                    break;
                case 49:
                    base = 47;
                    break;
                case 50:
                    base = 244;
                    break;
                case 51:
                    base = 3;
                    break;
                case 52:
                    base = 211;
                    break;
                case 53:
                    base = 108;
                    break;
                case 54:
                    base = 145;
                    break;
                case 55:
                    base = 133;
                    break;
                case 56:
                    base = 246;
                    break;
                case 57:
                    base = 137;
                    break;
                case 58:
                    base = 250;
                    break;
                case 59:
                    base = 194;
                    break;
                case 60:
                    base = 98;
                    break;
                case 61:
                    base = 239;
                    break;
                case 62:
                    base = 136;
                    break;
                case 63:
                    base = 50;
                    break;
                case 64:
                    base = 226;
                    break;
                case 65:
                    base = 75;
                    break;
                case 66:
                    base = 173;
                    break;
                case 67:
                    base = 238;
                    break;
                case 68:
                    base = 114;
                    break;
                case 69:
                    base = 186;
                    break;
                case 70:
                    base = 141;
                    break;
                case 71:
                    base = 22;
                    break;
                case 72:
                    base = 152;
                    break;
                case 73:
                    base = 171;
                    break;
                case 74:
                    base = 210;
                    break;
                case 75:
                    base = 195;
                    break;
                case 76:
                    base = 231;
                    break;
                case 77:
                    base = 87;
                    break;
                case 78:
                    base = 26;
                    break;
                case 79:
                    base = 230;
                    break;
                case 80:
                    base = 12;
                    break;
                case 81:
                    base = 0;
                    break;
                case 82:
                    base = 46;
                    break;
                case 83:
                    base = 251;
                    break;
                case 84:
                    base = 17;
                    break;
                case 85:
                    base = 242;
                    break;
                case 86:
                    base = 140;
                    break;
                case 87:
                    base = 105;
                    break;
                case 88:
                    base = 39;
                    break;
                case 89:
                    base = 31;
                    break;
                case 90:
                    base = 91;
                    break;
                case 91:
                    base = 15;
                    break;
                case 92:
                    base = 35;
                    break;
                case 93:
                    base = 33;
                    break;
                case 94:
                    base = 233;
                    break;
                case 95:
                    base = 81;
                    break;
                case 96:
                    base = 247;
                    break;
                case 97:
                    base = 49;
                    break;
                case 98:
                    base = 51;
                    break;
                case 99:
                    base = 134;
                    break;
                case 100:
                    base = 146;
                    break;
                case 101:
                    base = 224;
                    break;
                case 102:
                    base = 199;
                    break;
                case 103:
                    base = 83;
                    break;
                case 104:
                    base = 217;
                    break;
                case 105:
                    base = 28;
                    break;
                case 106:
                    base = 102;
                    break;
                case 107:
                    base = 82;
                    break;
                case 108:
                    base = 180;
                    break;
                case 109:
                    base = 166;
                    break;
                case 110:
                    base = 14;
                    break;
                case 111:
                    base = 252;
                    break;
                case 112:
                    base = 154;
                    break;
                case 113:
                    base = 66;
                    break;
                case 114:
                    base = 36;
                    break;
                case 115:
                    base = 190;
                    break;
                case 116:
                    base = 94;
                    break;
                case 117:
                    base = 188;
                    break;
                case 118:
                    base = 218;
                    break;
                case 119:
                    base = 245;
                    break;
                case 120:
                    base = 219;
                    break;
                case 121:
                    base = 69;
                    break;
                case 122:
                    base = 227;
                    break;
                case 123:
                    base = 93;
                    break;
                case 124:
                    base = 165;
                    break;
                case 125:
                    base = 232;
                    break;
                case 126:
                    base = 85;
                    break;
                case 127:
                    base = 150;
                    break;
                case 128:
                    base = 125;
                    break;
                case 129:
                    base = 208;
                    break;
                case 130:
                    base = 57;
                    break;
                case 131:
                    base = 204;
                    break;
                case 132:
                    base = 255;
                    break;
                case 133:
                    base = 179;
                    break;
                case 134:
                    base = 121;
                    break;
                case 135:
                    base = 185;
                    break;
                case 136:
                    base = 153;
                    break;
                case 137:
                    base = 20;
                    break;
                case 138:
                    base = 123;
                    break;
                case 139:
                    base = 72;
                    break;
                case 140:
                    base = 214;
                    break;
                case 141:
                    base = 169;
                    break;
                case 142:
                    base = 34;
                    break;
                case 143:
                    base = 158;
                    break;
                case 144:
                    base = 107;
                    break;
                case 145:
                    base = 183;
                    break;
                case 146:
                    base = 74;
                    break;
                case 147:
                    base = 71;
                    break;
                case 148:
                    base = 58;
                    break;
                case 149:
                    base = 19;
                    break;
                case 150:
                    base = 240;
                    break;
                case 151:
                    base = 156;
                    break;
                case 152:
                    base = 138;
                    break;
                case 153:
                    base = 44;
                    break;
                case 154:
                    base = 92;
                    break;
                case 155:
                    base = 209;
                    break;
                case 156:
                    base = 96;
                    break;
                case 157:
                    base = 115;
                    break;
                case 158:
                    base = 101;
                    break;
                case 159:
                    base = 177;
                    break;
                case 160:
                    base = 237;
                    break;
                case 161:
                    base = 241;
                    break;
                case 162:
                    base = 184;
                    break;
                case 163:
                    base = 118;
                    break;
                case 164:
                    base = 116;
                    break;
                case 165:
                    base = 168;
                    break;
                case 166:
                    base = 56;
                    break;
                case 167:
                    base = 207;
                    break;
                case 168:
                    base = 225;
                    break;
                case 169:
                    base = 13;
                    break;
                case 170:
                    base = 100;
                    break;
                case 171:
                    base = 235;
                    break;
                case 172:
                    base = 37;
                    break;
                case 173:
                    base = 202;
                    break;
                case 174:
                    base = 11;
                    break;
                case 175:
                    base = 161;
                    break;
                case 176:
                    base = 201;
                    break;
                case 177:
                    base = 16;
                    break;
                case 178:
                    base = 249;
                    break;
                case 179:
                    base = 215;
                    break;
                case 180:
                    base = 65;
                    break;
                case 181:
                    base = 172;
                    break;
                case 182:
                    base = 24;
                    break;
                case 183:
                    base = 109;
                    break;
                case 184:
                    base = 4;
                    break;
                case 185:
                    base = 63;
                    break;
                case 186:
                    base = 216;
                    break;
                case 187:
                    base = 30;
                    break;
                case 188:
                    base = 73;
                    break;
                case 189:
                    base = 223;
                    break;
                case 190:
                    base = 155;
                    break;
                case 191:
                    base = 67;
                    break;
                case 192:
                    base = 182;
                    break;
                case 193:
                    base = 27;
                    break;
                case 194:
                    base = 86;
                    break;
                case 195:
                    base = 9;
                    break;
                case 196:
                    base = 175;
                    break;
                case 197:
                    base = 228;
                    break;
                case 198:
                    base = 193;
                    break;
                case 199:
                    base = 5;
                    break;
                case 200:
                    base = 192;
                    break;
                case 201:
                    base = 43;
                    break;
                case 202:
                    base = 164;
                    break;
                case 203:
                    base = 198;
                    break;
                case 204:
                    base = 181;
                    break;
                case 205:
                    base = 189;
                    break;
                case 206:
                    base = 45;
                    break;
                case 207:
                    base = 127;
                    break;
                case 208:
                    base = 77;
                    break;
                case 209:
                    base = 6;
                    break;
                case 210:
                    base = 221;
                    break;
                case 211:
                    base = 88;
                    break;
                case 212:
                    base = 135;
                    break;
                case 213:
                    base = 55;
                    break;
                case 214:
                    base = 126;
                    break;
                case 215:
                    base = 144;
                    break;
                case 216:
                    base = 84;
                    break;
                case 217:
                    base = 120;
                    break;
                case 218:
                    base = 79;
                    break;
                case 219:
                    base = 76;
                    break;
                case 220:
                    base = 206;
                    break;
                case 221:
                    base = 10;
                    break;
                case 222:
                    base = 236;
                    break;
                case 223:
                    base = 159;
                    break;
                case 224:
                    base = 111;
                    break;
                case 225:
                    base = 122;
                    break;
                case 226:
                    base = 106;
                    break;
                case 227:
                    base = 170;
                    break;
                case 228:
                    base = 160;
                    break;
                case 229:
                    base = 162;
                    break;
                case 230:
                    base = 229;
                    break;
                case 231:
                    base = 191;
                    break;
                case 232:
                    base = 147;
                    break;
                case 233:
                    base = 196;
                    break;
                case 234:
                    base = 213;
                    break;
                case 235:
                    base = 90;
                    break;
                case 236:
                    base = 7;
                    break;
                case 237:
                    base = 117;
                    break;
                case 238:
                    base = 89;
                    break;
                case 239:
                    base = 220;
                    break;
                case 240:
                    base = 203;
                    break;
                case 241:
                    base = 139;
                    break;
                case 242:
                    base = 95;
                    break;
                case 243:
                    base = 124;
                    break;
                case 244:
                    base = 61;
                    break;
                case 245:
                    base = 243;
                    break;
                case 246:
                    base = 174;
                    break;
                case 247:
                    base = 52;
                    break;
                case 248:
                    base = 78;
                    break;
                case 249:
                    base = 176;
                    break;
                case 250:
                    base = 42;
                    break;
                case 251:
                    base = 129;
                    break;
                case 252:
                    base = 163;
                    break;
                case 253:
                    base = 64;
                    break;
                case 254:
                    base = 157;
                    break;
                default:
                    base = 200;
                    break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Builds the encoded string table from its chunked source data.
    static {
        String[] table = new String[39];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        fill:
        while (true) {
            int key = 55;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 29;
                            break;
                        case 1:
                            mask = 10;
                            break;
                        case 2:
                            mask = 66;
                            break;
                        case 3:
                            mask = 75;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 118;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        table[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        strings = table;
                        decodedStrings = new String[39];
                        LOG = Logger.getInstance(ConsentDialogPanel.class);
                        break fill;
                    default:
                        table[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue fill;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 106;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }
}
