package com.cisco.hfr.cwi.installer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * InstallOptionsDialog is a modal dialog that allows the user to specify
 * the installation directory of CWI.
 */
public class InstallOptionsDialog
    extends JDialog
{
    // Default install location is the user's home directory.
    private static final String DEFAULT_CWI_DIR =
        System.getProperty("user.home") + File.separator;

    private Log mLog =
        LogFactory.getLog(InstallOptionsDialog.class);

    private JLabel mDirLabel = new JLabel();
    private JTextField mDirTextField = new JTextField();
    private JButton mBrowseButton = new JButton();

    private JPanel mMainPanel = new JPanel();
    private JPanel mButtonPanel = new JPanel();
    private JButton mInstallButton = new JButton();
    private JButton mCancelButton = new JButton();

    private JFileChooser mDirChooser = new JFileChooser();

    /**
     * This stays false unless Install succeeds. Cancel or closing the window leaves it false.
     */
    private boolean mOKSelected = false;

    /**
     * The parent component, used to position the dialog box relative to it.
     */
    private Component mParent = null;

    /**
     * Constructor for the InstallOptionsDialog.
     *
     * @param frame The owner frame.
     * @param parent The component the dialog is positioned relative to.
     */
    public InstallOptionsDialog(JFrame frame, Component parent)
    {
        // The dialog is modal, so setVisible(true) blocks until dispose(). The result getters are
        // meant to be read after that.
        super(frame, "Installation Options", true);

        mParent = parent;

        initializeUI();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialize the UI
    ///////////////////////////////////////////////////////////////////////////
    private void initializeUI()
    {
        // Set the dimension of the dialog box.
        setSize(new Dimension(400, 150));

        // The size is fixed because the main panel uses absolute bounds and would not reflow.
        setResizable(false);

        // This will arrange the components in border layout.
        getContentPane().setLayout(new BorderLayout());

        // Set the selection mode to folders
        mDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Create the button panel.
        // Set the flow layout with 10 pixels horizontal and 10 pixels vertical
        // gap between the components
        mButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

        // Add an action listener to the install button.
        mInstallButton.setText("Install");

        // Start with install button enabled.
        mInstallButton.setEnabled(true);

        mInstallButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    installCWI();
                }
            });

        mCancelButton.setText("Cancel");
        mCancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    closeInstallOptionsDialog();
                }
            });

        // Add the install and the cancel buttons.
        mButtonPanel.add(mInstallButton, null);
        mButtonPanel.add(mCancelButton, null);

        // Set the bounds of components within the main display panel, which resides in 'center' section
        // of the border layout
        mDirLabel.setText("Install Directory:");
        // Absolute bounds take effect only because mMainPanel uses a null layout.
        mDirLabel.setBounds(new Rectangle(10, 10, 100, 25));

        mDirTextField.setBounds(new Rectangle(10, 35, 275, 30));
        // A non-empty default path matches the Install button starting enabled. From here on the
        // document listener keeps the two in step.
        mDirTextField.setText(DEFAULT_CWI_DIR);

        // The listener is added after setText, so the default text does not trigger it.
        mDirTextField.getDocument().addDocumentListener(new DocumentListener()
            {
                public void insertUpdate(DocumentEvent e)
                {
                    enableInstallButton();
                }

                public void removeUpdate(DocumentEvent e)
                {
                    enableInstallButton();
                }

                public void changedUpdate(DocumentEvent e)
                {
                    enableInstallButton();
                }
            });

        mBrowseButton.setText("Browse...");
        mBrowseButton.setBounds(new Rectangle(295, 35, 90, 30));

        mBrowseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    browseInstallDir();
                }
            });

        // The main display panel will be displayed in the mid section of the border layout
        mMainPanel.setLayout(null);
        mMainPanel.add(mDirLabel, null);
        mMainPanel.add(mDirTextField, null);
        mMainPanel.add(mBrowseButton, null);

        getContentPane().add(mMainPanel, BorderLayout.CENTER);
        getContentPane().add(mButtonPanel, BorderLayout.SOUTH);

        // Set the location of the dialog box relative to the parent component.
        setLocationRelativeTo(mParent);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Process install request.
    ///////////////////////////////////////////////////////////////////////////
    private void installCWI()
    {
        String dir = mDirTextField.getText();

        File installDir = new File(dir);
        // A path that does not exist yet is accepted. Only an existing non-directory is rejected.
        if (installDir.exists() && !installDir.isDirectory())
        {
            InstallerUtil.showErrorDialog(this, "Invalid Directory: " + dir);
            return;
        }

        mOKSelected = true;

        // dispose() ends the blocking modal show in the caller.
        dispose();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Closes InstallOptionsDialog.
    ///////////////////////////////////////////////////////////////////////////
    private void closeInstallOptionsDialog()
    {
        // The user has chosen not to install CWI.
        mOKSelected = false;

        dispose();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Select the directory for installation.
    ///////////////////////////////////////////////////////////////////////////
    private void browseInstallDir()
    {
        String currentDir = mDirTextField.getText();
        if ((currentDir != null) && (currentDir.length() > 0))
        {
            try
            {
                File selectedDir = new File(currentDir);
                // Preselecting the typed path makes the chooser open at it.
                mDirChooser.setSelectedFile(selectedDir);
            }
            catch (Exception ex)
            {
                mLog.warn("Exception occurred while Browsing", ex);
            }
        }
        else
        {
            // If no directory is entered, start at the user's home directory.
            mDirChooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator));
        }
        // Filters are reset each time, so repeated browsing does not stack duplicate filters.
        mDirChooser.resetChoosableFileFilters();
        mDirChooser.addChoosableFileFilter(createFileFilter());

        int returnVal = mDirChooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = mDirChooser.getSelectedFile();
            String filePath;
            try
            {
                filePath = selectedFile.getCanonicalPath();
            }
            catch (Exception ex)
            {
                filePath = selectedFile.getAbsolutePath();
                mLog.warn("Exception occurred while getting canonical path of " + selectedFile.getPath(), ex);
            }

            mDirTextField.setText(filePath);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // enableInstallButton
    // Enables the install button if the directory path is not blank.
    ///////////////////////////////////////////////////////////////////////////
    private void enableInstallButton()
    {
        // Only empty text disables Install. Whitespace alone still counts as non-empty.
        mInstallButton.setEnabled(mDirTextField.getText().length() != 0);
    }

    // Creates the file filter that only accepts directories
    private FileFilter createFileFilter()
    {
        FileFilter filter = new FileFilter()
            {
                public boolean accept(File f)
                {
                    // Accepting only directories keeps plain files out of the chooser list.
                    if (f.isDirectory())
                    {
                        return true;
                    }

                    return false;
                }

                public String getDescription()
                {
                    return "Installation Directory";
                }
            };

        return filter;
    }

    // Returns the install directory.
    public String getInstallDirectory()
    {
        // This is the raw text as typed. It may name a directory that does not exist yet.
        return mDirTextField.getText();
    }

    // Returns whether or not the "Install" button was pressed.
    public boolean isOKSelected()
    {
        return mOKSelected;
    }
}
