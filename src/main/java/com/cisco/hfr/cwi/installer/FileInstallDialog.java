package com.cisco.hfr.cwi.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * An implementation of the dialog used to display information and allow input
 *
 */
public class FileInstallDialog extends JDialog implements ActionListener
{
    private static final String  DIALOG_TITLE    = "CWI Installer";

    // Define any action codes here...
    public static final int UNKNOWN = -1;
    /**
     * The *_ALL codes are the single-file codes plus 3, chosen when the apply-all box is ticked.
     */
    public static final int OVERWRITE_FILE = 0;
    public static final int BACKUP_FILE = 1;
    public static final int SKIP_FILE = 2;
    public static final int OVERWRITE_ALL = 3;
    public static final int BACKUP_ALL = 4;
    public static final int SKIP_ALL = 5;

    // instance data
    private Component mParent = null; // Component

    // action buttons
    private JButton mOverwriteButton = null; // JButton
    private JButton mBackupButton = null; // JButton
    private JButton mSkipButton = null; // JButton

    // message to display inside dialog
    private String mDisplayText = null; // String
    
    // use this box to apply logic to all files...
    private JCheckBox mApplyAllCheckBox = null;

    // action code
    private int mActionCode = UNKNOWN; // int

    /** Shows a FileInstallDialog and returns the selected action code */
    public static int showDialog(JFrame frame, Component parent, String displayText)
    {
        FileInstallDialog dialog = new FileInstallDialog(frame, parent, displayText);
        // The dialog is modal, so setVisible blocks until a button calls dispose. Closing the
        // window leaves the code UNKNOWN.
        dialog.setVisible(true);
        return dialog.getActionCode();
    }
    
    /**
     * Constructs an FileInstallDialog 
     * 
     * @param frame
     *                the frame used by this modal dialog
     * @param displayText
     *                the text to display to the user
     */
    public FileInstallDialog(Frame frame, String displayText)
    {
        // With a null parent the dialog is still centred on the screen, since displayAtCenter
        // ignores mParent.
        this(frame, null, displayText);
    }

    /**
     * Constructs an FileInstallDialog 
     * 
     * @param frame
     *                the frame used by this modal dialog
     * @param parent
     *                the parent of this dialog
     * @param displayText
     *                the text to display to the user
     */
    public FileInstallDialog(Frame frame, Component parent, String displayText)
    {
        // Make it a modal dialog
        super(frame, DIALOG_TITLE, true);

        // save parent
        mParent = parent;

        // message to display
        mDisplayText = displayText;

        // Initialize the UI
        initializeUI();

        // final setup
        toFront();
        requestFocus();
    }

    /** Adds the components w/ a border layout... */
    private void initializeUI()
    {
        JPanel cp = (JPanel) getContentPane();
        cp.setLayout(new BorderLayout());
        cp.setBackground(Color.lightGray);
        cp.add(createPanel(), BorderLayout.CENTER);
    }

    /**
     * Returns the action code that can be used to determine what button was
     * pressed when this dialog was dismissed
     * 
     * @return one of the action codes based on what the user selected 
     */
    protected int getActionCode()
    {
        return mActionCode;
    }

    /** get rid of this dialog box */
    private void closeDialog()
    {
        dispose();
    }

    /** Build the overall panel with the message, the checkbox and the buttons */
    private Component createPanel()
    {
        // The grid row
        int y = 0;

        // Get the panel in place
        GridBagPanel p = new GridBagPanel();

        // Create the checkbox to apply current selection to all files
        mApplyAllCheckBox = new JCheckBox("Apply Selection to All Files");
        mApplyAllCheckBox.setBackground(Color.lightGray);
        mApplyAllCheckBox.setSelected(false);
        mApplyAllCheckBox.setRequestFocusEnabled(true);
        mApplyAllCheckBox.requestFocus();

        // Create the buttons and add listener
        mOverwriteButton = new JButton(" Overwrite ");
        // Keep the size of the buttons the same...
        Dimension buttonSize = mOverwriteButton.getPreferredSize();
        mOverwriteButton.addActionListener(this);

        mBackupButton = new JButton(" Backup ");
        mBackupButton.setPreferredSize(buttonSize);
        mBackupButton.addActionListener(this);

        mSkipButton = new JButton(" Skip ");
        mSkipButton.setPreferredSize(buttonSize);
        mSkipButton.addActionListener(this);
 
        // First row is the message text
        p.inset(4, 2);
        p.fillBoth();

        // Put the message in a read-only text area
        p.anchorWest();
        JTextArea textArea = new JTextArea();
        textArea.setBackground(Color.lightGray);
        textArea.setEditable(false);
        Font font = new Font("Arial", Font.BOLD, 12);
        textArea.setFont(font);
        textArea.append(mDisplayText);
        p.add(textArea, 0, y);
        // The row index skips one, leaving grid row 1 empty between the text and the checkbox.
        y += 2;

        p.anchorWest();
        p.add(mApplyAllCheckBox, 0, y);

        // Create the button panel, rest of the dialog is button related
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));

        buttonPanel.add(mOverwriteButton);
        buttonPanel.add(mBackupButton);
        buttonPanel.add(mSkipButton);

        // Completely configure default button settings
        mOverwriteButton.setEnabled(true);

        buttonPanel.setBackground(Color.lightGray);
        y++;
        p.anchorWest();
        p.add(buttonPanel, 0, y);

        p.setBackground(Color.lightGray);
        return p;
    }

    /** override show method to support center */
    @Override
    public void show()
    {
        // Packing and centring must happen before the modal show blocks. show is deprecated, but
        // setVisible(true) still routes through it.
        displayAtCenter();
        super.show();
    }
    
    /**
     * Is the apply all checkbox selected
     * 
     * @return true if the apply all checkbox is selected; false otherwise
     */
    private boolean isApplyAll()
    {
        return mApplyAllCheckBox.isSelected();
    }

    /** React to action */
    public void actionPerformed(ActionEvent ae)
    {
        // Events arriving after dispose are ignored, so the first button press fixes the action
        // code.
        if (isVisible() == true)
        {
            Object source = ae.getSource();
            if (source == mOverwriteButton)
            {
                // then user clicked on Overwrite button
                if (isApplyAll())
                {
                    mActionCode = OVERWRITE_ALL;
                }
                else
                {
                    mActionCode = OVERWRITE_FILE;
                }

                // done!
                closeDialog();
            }
            else if (source == mBackupButton)
            {
                // then Backup button
                if (isApplyAll())
                {
                    mActionCode = BACKUP_ALL;
                }
                else
                {
                    mActionCode = BACKUP_FILE;
                }

                // done!
                closeDialog();
            }
            else if (source == mSkipButton)
            {
                // Skip button
                if (isApplyAll())
                {
                    mActionCode = SKIP_ALL;
                }
                else
                {
                    mActionCode = SKIP_FILE;
                }

                // done!
                closeDialog();
            }
        }
    }

    /** Make the dialog appear along the center of the screen */
    public void displayAtCenter()
    {
        // Make it a manageable size
        pack();

        // start with screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension appSize = getSize();
        // Centred on the whole screen. A dialog larger than the screen gets negative coordinates.
        int x = (screenSize.width - appSize.width) / 2;
        int y = (screenSize.height - appSize.height) / 2;

        setLocation(x, y);
        setResizable(false);
        setModal(true);
    }
}
