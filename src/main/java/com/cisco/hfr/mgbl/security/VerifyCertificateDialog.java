/*
 * Asks the user whether to accept a certificate chain and records the answer as one of the three
 * grant constants. The constructor stores the parent frame and the chain, then builds the UI,
 * using createText to turn the first certificate's subject DN into an HTML message. The Yes, No
 * and Always buttons each set mSelectedOption and dispose the dialog, and closing the window
 * counts as No. View Certificate opens a viewer on the same chain and leaves this prompt open.
 * When built modal, show blocks until the dialog is disposed, and getSelectedOption then gives the
 * answer.
 */
package com.cisco.hfr.mgbl.security;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

/** This dialog prompts the verification dialog.
 *
 */
public class VerifyCertificateDialog extends JDialog
{
    public static final int GRANT_NO = 0;
    public static final int GRANT_YES = 1;
    public static final int GRANT_ALWAYS = 2;

    private X509Certificate[] mCertificates = null;

    /**
     * Starts as refusal, so a dialog that is disposed without a choice reports GRANT_NO.
     */
    private int mSelectedOption = GRANT_NO;

    private JFrame mParent = null;

    private JButton mNoButton = new JButton();
    private JButton mYesButton = new JButton();
    private JButton mAlwaysButton = new JButton();

    private JButton mViewButton = new JButton();

    private JLabel mMessageLabel = new JLabel();

    private JPanel mMainPanel = new JPanel();
    private JPanel mButtonPanel = new JPanel();

    /***
     * Creates an instance of this dialog.
     * @param parent the parent window.
     * @param modal true to make the dialog modal.
     * @param certs the certificate to be verified.
     */
    public VerifyCertificateDialog(JFrame parent, boolean modal, X509Certificate[] certs)
    {
        super(parent, modal);

        mParent = parent;
        // The chain must be non-null with at least one entry, because initializeUI calls
        // createText, which reads element zero while the constructor is still running.
        mCertificates = certs;

        initializeUI();
    }

    /**
     * Initializes the UI.
     */
    private void initializeUI()
    {
        this.setTitle("CWI - Verify Certificate");

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing from the title bar is treated as an explicit No.
                mSelectedOption = GRANT_NO;

                dispose();
            }
        });

        mMainPanel.setLayout(new BorderLayout());
        mMainPanel.setBorder(new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), 
          new LineBorder(new java.awt.Color(204, 204, 204), 10)));

        mMessageLabel.setText(createText());

        mMainPanel.add(mMessageLabel, java.awt.BorderLayout.CENTER);

        mButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        mYesButton.setText("Yes");
        mYesButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mSelectedOption = GRANT_YES;

                dispose();
            }

        });

        mButtonPanel.add(mYesButton);

        mNoButton.setText("No");
        mNoButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mSelectedOption = GRANT_NO;

                dispose();
            }

        });

        mButtonPanel.add(mNoButton);

        mAlwaysButton.setText("Always");
        mAlwaysButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mSelectedOption = GRANT_ALWAYS;

                dispose();
            }

        });

        mButtonPanel.add(mAlwaysButton);

        mViewButton.setText("View Certificate...");
        mViewButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The viewer is parented to the frame rather than to this dialog. Any
                    // exception while building or showing it is dropped, so the prompt stays
                    // usable.
                    new CertificateViewerDialog(mParent, mCertificates).show();
                }
                catch (Exception ex)
                {
                    // IGNORE
                }
            }
        });

        mButtonPanel.add(mViewButton);

        this.getContentPane().add(mMainPanel, java.awt.BorderLayout.CENTER);
        this.getContentPane().add(mButtonPanel, java.awt.BorderLayout.SOUTH);

        this.setSize(400, 200);

        this.setResizable(false);

        // pack resizes the dialog to its preferred size, replacing the 400 by 200 set just above.
        pack();
    }

    /**
     * Create text to be shown to the user.
     * @return the text as a string.
     */
    private String createText()
    {
        String hostName = "Unknown host";
        String companyName = "Unknown Company";

        // For example, the DN "CN=router1, O=Org1, C=US" yields hostName "router1" and companyName
        // "Org1", and C=US is ignored. If a CN or O appears more than once, the last one wins.
        String dn = mCertificates[0].getSubjectDN().toString();

        StringTokenizer tokenizer = new StringTokenizer(dn, ",");

        while (tokenizer.hasMoreTokens())
        {
            // The trim is needed because tokens after the first begin with a space, and " O=Org1"
            // would fail the startsWith test.
            String token = tokenizer.nextToken().trim();

            if (token.startsWith("CN="))
            {
                hostName = token.substring(3);
            }
            else if (token.startsWith("O="))
            {
                companyName = token.substring(2);
            }
        }

        StringBuffer buffer = new StringBuffer();

        // The html wrapper makes the JLabel honour the br and p tags, so the message wraps over
        // several lines.
        buffer.append("<html>Do you want to accept the certificate from the web site \"").append(hostName).append("\" for the purpose of <br>exchanging encrypted information?").append("<p><p>");
        buffer.append("Publisher authenticity verified by: ").append("\"").append(companyName).append("\"").append("<p><p>");
        buffer.append("Caution: ").append("\"").append(hostName).append("\"").append(" asserts that this content is safe. You should only accept this content").append("<br>");
        buffer.append("if you trust ").append("\"").append(hostName).append("\"").append(" to make that assertion.").append("<p>");
        buffer.append("</html>");

        return buffer.toString();
    }

    /**
     * Retrieves the option selected by the user.
     * @return the option selected by the user.
     */
    public int getSelectedOption()
    {
        // Stays GRANT_NO until Yes or Always is pressed; View does not change it.
        return mSelectedOption;
    }

    /**
     * Shows the dialog centered on its parent.
     */
    public void show()
    {
        // Centres on the owner frame before showing. Swing centres on the screen when the parent
        // is null.
        super.setLocationRelativeTo(getParent());
        super.show();
    }
    
}
