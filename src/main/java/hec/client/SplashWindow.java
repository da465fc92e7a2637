package hec.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Splash window shown while an application starts: the application name over its splash image.
 * It closes itself after the given time, when clicked, or when closeSplashWindow is called
 * (the main frame does so once it is shown).
 */
public class SplashWindow extends JWindow {
    private static SplashWindow _current;

    /**
     * @param appName the name shown
     * @param owner the owner frame, or null
     * @param milliseconds how long the window stays up at most
     * @param splashImage resource name of the image, or null
     * @param clientAppClass the class the image resource is loaded through, or null
     */
    public SplashWindow(String appName, Frame owner, int milliseconds, String splashImage,
            Class clientAppClass) {
        super(owner);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createLineBorder(Color.darkGray, 2));
        ImageIcon icon = loadImage(splashImage, clientAppClass);
        if (icon != null) {
            panel.add(new JLabel(icon), BorderLayout.CENTER);
        }
        JLabel nameLabel = new JLabel(appName == null ? "" : appName, SwingConstants.CENTER);
        nameLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        nameLabel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        panel.add(nameLabel, icon == null ? BorderLayout.CENTER : BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(null);

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                close();
            }
        });
        Timer timer = new Timer(milliseconds, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        timer.setRepeats(false);
        synchronized (SplashWindow.class) {
            if (_current != null) {
                _current.close();
            }
            _current = this;
        }
        setVisible(true);
        timer.start();
    }

    private static ImageIcon loadImage(String splashImage, Class clientAppClass) {
        if (splashImage == null) {
            return null;
        }
        Class cls = clientAppClass != null ? clientAppClass : SplashWindow.class;
        URL url = cls.getResource(splashImage);
        if (url == null) {
            url = cls.getResource("/" + splashImage);
        }
        return url == null ? null : new ImageIcon(url);
    }

    private void close() {
        setVisible(false);
        dispose();
        synchronized (SplashWindow.class) {
            if (_current == this) {
                _current = null;
            }
        }
    }

    /** Closes the splash window that is showing, if any. */
    public static void closeSplashWindow() {
        SplashWindow current;
        synchronized (SplashWindow.class) {
            current = _current;
        }
        if (current != null) {
            current.close();
        }
    }
}
