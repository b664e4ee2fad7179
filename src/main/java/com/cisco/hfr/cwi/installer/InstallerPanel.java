package com.cisco.hfr.cwi.installer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Panel with fixed pixel geometry (null layout) that shows a vignette, a title and a card area
 * switching between the logo, download progress and info text.
 */
public class InstallerPanel extends JPanel {
	
	private Log mLog = LogFactory.getLog(InstallerPanel.class);
   public static final String LOGO_PANEL = "LogoPanel";
   public static final String PROGRESS_PANEL = "ProgressPanel";
   public static final String INFO_PANEL = "InfoPanel";
   private static final String APP_VIGNETTE = "/images/app_vignette.gif";
   private static final String APP_TITLE = "/images/app_title.gif";
   private static final String CISCO_LOGO = "/images/logo.gif";

   // GUI components
   private CardLayout mCardLayout = new CardLayout();
   private JLabel mLogoLabel = new JLabel();
   private JPanel mContentPanel = new JPanel();
   private JPanel mLogoPanel = new JPanel();
   private JLabel mTitleLabel = new JLabel();
   private JPanel mProgressPanel = new JPanel();
   private JLabel mDownloadLabel = new JLabel();
   private JProgressBar mProgressBar = new JProgressBar();
   private JLabel mProgressLabel = new JLabel();
   private JPanel mInfoPanel = new JPanel();
   private JLabel mInfoLabel = new JLabel();
   BorderLayout mBorderLayout = new BorderLayout();
   JLabel mCiscoLabel = new JLabel();
	
	public InstallerPanel() {
		jbInit();
	}
	
    private void jbInit() {
      // Load images
      URL mainURL = getClass().getResource(APP_VIGNETTE);
      URL titleURL = getClass().getResource(APP_TITLE);
      URL logoURL = getClass().getResource(CISCO_LOGO);
      // getResource returns null when an image is missing from the classpath, so construction
      // depends on all three images being packaged.
      ImageIcon mainIcon = new ImageIcon(mainURL);
      ImageIcon titleIcon = new ImageIcon(titleURL);
      ImageIcon logoIcon = new ImageIcon(logoURL);

      // Set initial state for GUI components
      this.setBackground(Color.white);
      mLogoLabel.setIcon(mainIcon);
      // Bounds are absolute because this panel uses a null layout; the preferred size set at the
      // end must enclose them, for example the content area ends at 159+263 = 422 wide and 43+106
      // = 149 high, within 445 x 162.
      mLogoLabel.setBounds(new Rectangle(3, 0, 156, 160));
      mTitleLabel.setIcon(titleIcon);
      mTitleLabel.setBounds(new Rectangle(146, 0, 284, 39));
      mProgressPanel.setBackground(Color.white);
      mProgressPanel.setLayout(null);
      mInfoPanel.setBackground(Color.white);
      mInfoPanel.setLayout(null);
      // The content panel is a card stack keyed by LOGO_PANEL, PROGRESS_PANEL and INFO_PANEL; the
      // show methods rely on these names matching the keys used when adding the cards.
      mContentPanel.setLayout(mCardLayout);
      mContentPanel.setBackground(Color.white);
      mContentPanel.setBounds(new Rectangle(159, 43, 263, 106));
      mLogoPanel.setBackground(Color.white);
      mLogoPanel.setLayout(mBorderLayout);
      mDownloadLabel.setText("Downloading CWI Components ...");
      mDownloadLabel.setBounds(new Rectangle(2, 11, 258, 17));
      mProgressBar.setBackground(Color.white);
      mProgressBar.setBounds(new Rectangle(2, 39, 258, 30));
      mProgressBar.setStringPainted(true);
      // Range is 0 to 100, so callers update the bar as a percentage.
      mProgressBar.setMinimum(0);
      // The value is set to the minimum before the maximum is raised; with the default range this
      // leaves the bar at 0.
      mProgressBar.setValue(mProgressBar.getMinimum());
      mProgressBar.setMaximum(100);
      mProgressBar.setStringPainted(true);
      mProgressLabel.setText("");
      mProgressLabel.setBounds(new Rectangle(2, 79, 258, 17));
      mInfoLabel.setText("");
      mInfoLabel.setBounds(new Rectangle(2, 39, 258, 17));
      mCiscoLabel.setIcon(logoIcon);
      mCiscoLabel.setHorizontalAlignment(SwingConstants.CENTER);

      // Add components to the panel
      this.setLayout(null);
      this.add(mLogoLabel, null);
      this.add(mTitleLabel, null);
      this.add(mContentPanel, null);
      // The first card added is shown initially, so the logo card is visible until a show method
      // is called.
      mContentPanel.add(mLogoPanel, LOGO_PANEL);
      mLogoPanel.add(mCiscoLabel, BorderLayout.CENTER);
      mContentPanel.add(mProgressPanel, PROGRESS_PANEL);
      mContentPanel.add(mInfoPanel, INFO_PANEL);
      mProgressPanel.add(mDownloadLabel, null);
      mProgressPanel.add(mProgressBar, null);
      mProgressPanel.add(mProgressLabel, null);
      mInfoPanel.add(mInfoLabel, null);

      // Set the preferred size for this component so that its parent
      // component(s) will be sized appropriately.
      this.setPreferredSize(new Dimension(445, 162));
   }

   /**
    * This method returns a reference to the progress bar that is shown on
    * GUI component. This is used by the DownloadUpdate class to update the
    * progress bar with download state and percentage completion.
    * 
    * @return JProgressBar object
    */
   public JProgressBar getProgressBar() {
      return mProgressBar;
   }

   /**
    * This method sets the information text to be displayed in the GUI
    * component.
    * 
    * @param label String value to be used to display information to the user
    */
   public void setInfoLabel(String label) {
      mInfoLabel.setText(label);
   }

   /**
    * This method makes the GUI component display information text.
    */
   public void showInfo() {
      mCardLayout.show(mContentPanel, INFO_PANEL);
   }

   /**
    * This method makes the GUI component display the Cisco logo.
    */
   public void showCiscoLogo() {
      mCardLayout.show(mContentPanel, LOGO_PANEL);
   }

   /**
    * This method makes the GUI component display progress changes for
    * download operations.
    */
   public void showProgress() {
      // Showing progress clears the previous label so text left from an earlier copy does not
      // reappear.
      mCardLayout.show(mContentPanel, PROGRESS_PANEL);
      mProgressLabel.setText("");
   }

   /**
    * This method sets the progress label to be displayed in the GUI
    * component.
    * 
    * @param label String value to be used to display the progress label
    */
   public void setProgressLabel(String label) {
      mProgressLabel.setText(label);
   }

   /**
    * This method sets the progress bar to its maximum value. This allows the
    * progress bar to show 100% downloaded.
    */
   public void setProgressMaximum() {
      // Jumps to the maximum so the bar reads 100% even if rounding in the reported progress
      // stopped short.
      mProgressBar.setValue(mProgressBar.getMaximum());
   }

}
