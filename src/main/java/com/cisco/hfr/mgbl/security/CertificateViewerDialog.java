package com.cisco.hfr.mgbl.security;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HexFormat;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;


/***************************************************************************************
 * Dialog that shows the details of a list of certificates. Some
 * key items to look out for is the use of a JTable
 * and a JList together. Also made it so table cells
 * are not selectable, only a row is selectable.
 *
 ***************************************************************************************/

public class CertificateViewerDialog extends JDialog
{
  /***********************************
   * Private Static Final Members
   **********************************/
  private static final String DIALOG_TITLE = "CWI - Certificate Details";
  private static final String DEFAULT_FONT_NAME = "Monospaced";
  private static final int DEFAULT_FONT_STYLE = Font.PLAIN;
  private static final int DEFAULT_FONT_SIZE = 12;
  private static final Color DEFAULT_BG_COLOR = Color.white;

  private static final String DISPLAY_NAME = "Display String";
  private static final String VERSION = "Version";
  private static final String SERIAL_NUMBER = "Serial Number";
  private static final String ALGORITHM = "Signature Algorithm";
  private static final String ISSUER = "Issuer";
  private static final String EFFECTIVE_DATE = "Effective Date";
  private static final String EXPIRATION_DATE = "Expiration Date";
  private static final String SUBJECT = "Subject";
  private static final String SIGNATURE = "Signature";

  /***********************************
   * Private Members
   **********************************/
  private JScrollPane             mTableScrollPane = new JScrollPane();
  private JScrollPane             mListScrollPane = new JScrollPane();
  private JScrollPane             mTextScrollPane = new JScrollPane();
  private JButton                 mCloseButton = new JButton();
  private JList                   mCertificateList = new JList();
  private JTable                  mPropertiesTable = new JTable();
  private JTextArea               mValueTextArea = new JTextArea();
  private JPanel                  mMainPanel = new JPanel();
  private JPanel                  mButtonPanel = new JPanel();
  private JSplitPane              mSplitPane = null;
  private HashMap[]               mCertificateData = null;
  private int                     mSelectedRow = 0;

  /*************************************************************************************
   * This is the only constructor for the class. It takes the parent frame
   * and an array of X509Certificate objects. The constructor is
   * responsible for extracting necessary data from the Certificates and
   * forming an array of HashMap objects with relevant data.
   *
   * Parameters: Frame parent, X509Certificate[] certificates
   * Returns: NONE
   *************************************************************************************/
  public CertificateViewerDialog(
    Frame parent,
    X509Certificate[] certificates)
    throws Exception
  {
    // The third argument makes the dialog modal, so show() does not return until the dialog is
    // disposed.
    super(parent,DIALOG_TITLE,true);
    // initializeCertificates must run first, because getListModel and the table model both read
    // mCertificateData. A null or empty array throws here, before any UI is built.
    initializeCertificates(certificates);
    initializeUI();
  }

  /****************************************************************************
   * This method takes an array of X509Certificates, iterates them and extracts
   * all of the properties needed for this dialog. For each certificate, a
   * separate HashMap is created. All of these HashMaps are added to an array
   * of HashMaps. Finally, the array of HashMaps is assigned to the private
   * member variable mCertificateData.
   *
   * Parameters: X509Certificate[] certificates
   * Returns: NONE
   ****************************************************************************/
  private void initializeCertificates(X509Certificate[] certificates)
    throws Exception
  {
    // Rejecting an empty array guarantees at least one entry. The rest of the class relies on that
    // when it reads mCertificateData[mSelectedRow] with mSelectedRow starting at 0.
    if (certificates==null || certificates.length==0)
      throw new Exception("No Certificates Retrieved");

    // Create an array of HashMap objects that will contain the String values
    // for each certificate and initialize the array object.
    mCertificateData = new HashMap[certificates.length];

    // Iterate through each Certificate object and retrieve the pertinent information
    // and place this data into the HashMaps.
    for (int i=0; i<certificates.length; i++)
    {
      mCertificateData[i] = new HashMap();
      // DISPLAY_NAME and SUBJECT hold the same string. The list shows the first, and the table
      // shows the second under the Subject row.
      mCertificateData[i].put(DISPLAY_NAME,certificates[i].getSubjectDN().toString());
      // This is the decimal version number as text, for example "3" for an X.509 v3 certificate.
      mCertificateData[i].put(VERSION,new Integer(certificates[i].getVersion()).toString());
      mCertificateData[i].put(SERIAL_NUMBER,certificates[i].getSerialNumber().toString());
      mCertificateData[i].put(ALGORITHM,certificates[i].getSigAlgName());
      mCertificateData[i].put(ISSUER,certificates[i].getIssuerDN().toString());
      mCertificateData[i].put(EFFECTIVE_DATE,certificates[i].getNotBefore().toString());
      mCertificateData[i].put(EXPIRATION_DATE,certificates[i].getNotAfter().toString());
      mCertificateData[i].put(SUBJECT,certificates[i].getSubjectDN().toString());
      // The signature bytes become lowercase hex pairs joined by single spaces, for example {0x0A,
      // 0xFF} becomes "0a ff". The spaces give the word-wrapping text area places to break this
      // long value.
      mCertificateData[i].put(SIGNATURE,HexFormat.ofDelimiter(" ").formatHex(certificates[i].getSignature()));
    }
  }

  /*************************************************************************************
   * This method initializes the all the proper settings of the dialog as well as
   * some of its key UI components. In all, this method adds four separate components
   * to the dialog: mCertificateList (JList), mPropertiesTable (JTable),
   * mValueTextArea (JTextArea) and mCloseButton (JButton). Note: The
   * CertificatePropertiesModel class is also used in this method.
   *
   * This method also adds event listeners to three of the components. The
   * mCertificateList is listening to a ListSelectionListener object. This event
   * listener is responsible for updating the mPropertiesTable when you select
   * a different Certificate than is displayed. The selection model of
   * mPropertiesTable has a listener that updates mValueTextArea, and another
   * event listener is listening to mCloseButton.
   *
   * There is another event listener that listens to the main dialog for the
   * window. This listener is really only existent in case the user attempts to close
   * the dialog window manually.
   *
   * Note: With the JTable and JList, there are a few initializing lines of code that
   * may appear confusing; the order of the initialization matters.
   *
   * Parameters: NONE
   * Returns: NONE
   *************************************************************************************/
  private void initializeUI()
    throws Exception
  {
    // Set background colors for all components. Make all components the same color.
    mPropertiesTable.setBackground(DEFAULT_BG_COLOR);
    mPropertiesTable.setBackground(DEFAULT_BG_COLOR);
    mValueTextArea.setBackground(DEFAULT_BG_COLOR);
    mTableScrollPane.setBackground(DEFAULT_BG_COLOR);
    mListScrollPane.setBackground(DEFAULT_BG_COLOR);
    mTextScrollPane.setBackground(DEFAULT_BG_COLOR);

    // Determine a standard size.
    this.setSize(new Dimension(700,400));

    // Set the event listener so that the user can click the (X)
    // of the window dialog title and close the dialog.
    addWindowListener(
      new WindowAdapter()
      {
        // Closing from the title bar disposes the dialog just as the Close button does, which also
        // ends the modal show().
        public void windowClosing(WindowEvent e)
        {
          CertificateViewerDialog.this.dispose();
        }
      }
    );

    // Get a handle to the dialog contentPane, which is used
    // later to add some components to it.
    Container contentPane = this.getContentPane();

    // Set the layout manager of the main object (this dialog).
    contentPane.setLayout(new BorderLayout());

    // Set the layout manager for other panels; the main panel and
    // the button panel. These panels also contain their proper JComponents...
    mMainPanel.setLayout(new BorderLayout());
    // Right alignment keeps the Close button at the lower right corner.
    mButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // Initialize the close button and give it an ActionListener
    // for when the button is clicked.
    mCloseButton.setText("Close");
    // Disposing the dialog releases the caller that is blocked in show().
    mCloseButton.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          CertificateViewerDialog.this.dispose();
        }
      }
    );

    // Add the close button to the button panel.
    mButtonPanel.add(mCloseButton);

    // Initialize the properties text area and set its properties.
    mValueTextArea.setWrapStyleWord(true);
    // With word wrap on, long values break only at spaces. This is why the signature is formatted
    // with a delimiter.
    mValueTextArea.setLineWrap(true);
    mValueTextArea.setEditable(false);
    // A monospaced font keeps the hex pairs of the signature evenly spaced.
    mValueTextArea.setFont(new java.awt.Font(DEFAULT_FONT_NAME,DEFAULT_FONT_STYLE,DEFAULT_FONT_SIZE));
    mValueTextArea.setMinimumSize(new Dimension(530,165));

    // Add components to their containers
    mTableScrollPane.getViewport().add(mPropertiesTable,null);

    // Set the horizontal scrollbar policy for the mListScrollPane.
    mListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Place the components in their corresponding containers.
    mListScrollPane.setViewportView(mCertificateList);
    mTextScrollPane.setViewportView(mValueTextArea);

    // Initialize the properties table settings.
    mPropertiesTable.setCellSelectionEnabled(false);
    // Cell selection is off and row selection is on, so a click highlights a whole row.
    // SINGLE_SELECTION then limits it to one row.
    mPropertiesTable.setRowSelectionAllowed(true);
    mPropertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // This initial selection happens before the selection listener below is attached, so on its
    // own it does not fill mValueTextArea.
    mPropertiesTable.getSelectionModel().setSelectionInterval(0,0);
    // Only the value column absorbs width changes, and the name column keeps its width.
    mPropertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    // Assign the CertificatePropertiesModel class as the table model, which
    // is used to trigger all of the table's contents.
    mPropertiesTable.setModel(new CertificatePropertiesModel());

    // Add the listener for when table rows change.
    mPropertiesTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener()
      {
        // This fires on user clicks and also when certificateListSelectionChanged resets the
        // selection to row 0.
        public void valueChanged(ListSelectionEvent evt)
        {
          tableSelectionChanged(evt);
        }
      }
    );

    // Format the JTable considerably.
    mPropertiesTable.setMinimumSize(new Dimension(530,150));
    // This must come after setModel. The default table model has no columns, so getColumn(0) would
    // throw before the model is set. Column 0 holds the property names and is capped at 150
    // pixels.
    mPropertiesTable.getColumnModel().getColumn(0).setMaxWidth(150);
    mPropertiesTable.getColumnModel().getColumn(0).setPreferredWidth(150);

    // Set properties of the CertificateList.
    mCertificateList.setSelectedIndex(0);
    mListScrollPane.setPreferredSize(new Dimension(150,100));
    mCertificateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Initialize the CertificateList with a model.
    mCertificateList.setModel(getListModel());

    // Add the listeners for when list rows change.
    mCertificateList.addListSelectionListener(
      new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent evt)
        {
          certificateListSelectionChanged(evt);
        }
      }
    );

    // Initialize the split pane.
    mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    mSplitPane.setTopComponent(mTableScrollPane);
    mSplitPane.setBottomComponent(mTextScrollPane);
    // The divider sits 153 pixels from the top, just below the table's 150-pixel minimum height.
    mSplitPane.setDividerLocation(153);

    // Add components to the main panel.
    mMainPanel.add(mSplitPane,BorderLayout.CENTER);
    // The certificate list sits on the left, with its preferred width of 150 pixels set above.
    mMainPanel.add(mListScrollPane,BorderLayout.WEST);

    // Add panels to the content pane.
    contentPane.add(mMainPanel,BorderLayout.CENTER);
    contentPane.add(mButtonPanel,BorderLayout.SOUTH);

    // Set some final properties of the dialog object.
    this.setResizable(false);
  }

  /*********************************************************************************
   * This method is called from within the initializeUI method and then actually added to
   * the mCertificateList object. It iterates through the array of hash maps and grabs
   * the value of the specific hashable object that contains the display string.
   *
   * Parameter: NONE
   * Returns: DefaultListModel
   *********************************************************************************/
  private DefaultListModel getListModel()
  {
    // Create a new list model.
    DefaultListModel listModel = new DefaultListModel();

    // Iterate through all of the certificate HashMap objects and add their
    // designated display strings to the list model.
    for (int i=0; i<mCertificateData.length; i++)
    {
      // List index i matches mCertificateData index i. certificateListSelectionChanged depends on
      // this when it copies the list index into mSelectedRow.
      listModel.addElement(mCertificateData[i].get(DISPLAY_NAME));
    }

    return listModel;
  }

  /*********************************************************************************
   * This method is invoked whenever a row is selected in the mCertificateList object.
   * It sets the member variable mSelectedRow to what was selected and also changes
   * the mPropertiesTable object to select only the first row.
   *
   * If a selection is made that is less than 0 it is ignored by this method.
   *
   * Parameters: ListSelectionEvent evt
   * Returns: NONE
   *********************************************************************************/
  private void certificateListSelectionChanged(ListSelectionEvent evt)
  {
    // Determine the selected row from the event.
    int selectedRow = mCertificateList.getSelectedIndex();

    // Ensure that the selected row is not negative!
    if (selectedRow >= 0)
    {
      // Set the global member value of the selectedRow, refresh the table values
      // and change the selection in the mPropertiesTable object.
      mSelectedRow = selectedRow;
      ((AbstractTableModel)mPropertiesTable.getModel()).fireTableDataChanged();
      // Row 0 is selected again so that, through tableSelectionChanged, the value pane follows the
      // newly chosen certificate.
      mPropertiesTable.getSelectionModel().setSelectionInterval(0,0);
    }
  }

  /*********************************************************************************
   * This method is called whenever a new table selection is made in the mPropertiesTable.
   * The method takes only one parameter, that being an event object. The selected row
   * is read from the table. Once the proper row is determined, the corresponding
   * value is retrieved from the CertificatePropertiesModel and the data is placed into the
   * mValueTextArea.
   *
   * Parameters: ListSelectionEvent evt
   * Returns: NONE
   *********************************************************************************/
  private void tableSelectionChanged(ListSelectionEvent evt)
  {
    // Determine the specific row that is selected.
    int selectedRow = mPropertiesTable.getSelectedRow();

    // Nothing is selected.
    if (selectedRow < 0)
      return;

    // Retrieve the value from the second column (index 1), which is also the same
    // row that is currently selected from the tool.
    mValueTextArea.setText(mPropertiesTable.getValueAt(selectedRow,CertificatePropertiesModel.COLUMN_NAME_VALUE_INDEX).toString());
  }

  /*********************************************************************************
   * This method overrides the show method of the dialog. Before the actual dialog
   * is let to be displayed, the location of the dialog is set to be relative to the
   * parent. This will make the dialog open up in the center of the parent
   * frame.
   *
   * Parameters: NONE
   * Returns: NONE
   *********************************************************************************/
  public void show()
  {
    // set this object's relative location to the parent.
    super.setLocationRelativeTo(this.getParent());

    // let the object execute and be displayed.
    super.show();
  }

  /*******************************************************************************
   * This inner class is responsible for populating the mPropertiesTable
   * object. It contains two arrays: COLUMN_NAMES, PROPERTIES. PROPERTIES holds the data
   * for the first column of the table, that being the property names. For each name in
   * this array of property names, a row is made in the table.
   *
   * The second column is provided with its corresponding value depending upon which
   * certificate is selected in the list. These values correspond with the HashMaps that
   * contain all of the data for the certificates. The value is retrieved from the outer
   * class's HashMap objects and uses the values of PROPERTIES as their HashMap key.
   *******************************************************************************/
  class CertificatePropertiesModel extends AbstractTableModel
  {
    // Various constants that are used for the quick navigation of the two
    // columns of the properties table.
    private final static int COLUMN_NAME_NAME_INDEX = 0;
    /**
     * tableSelectionChanged reads the value column through this constant. getValueAt treats every
     * column other than 0 as the value column.
     */
    private final static int COLUMN_NAME_VALUE_INDEX = 1;

    // Two different types of arrays; one containing the names of the columns
    // and the other containing the exact property names for the first column.
    private String[] COLUMN_NAMES = { "Property Name", "Value" };
    /**
     * The table's row order follows this array. Each entry must be a key stored by
     * initializeCertificates: a missing key makes getValueAt return null, and
     * tableSelectionChanged calls toString on the result. DISPLAY_NAME is left out, so the table
     * has eight rows.
     */
    private String[] PROPERTIES =
    {
      VERSION, SERIAL_NUMBER, ALGORITHM, ISSUER,
      EFFECTIVE_DATE, EXPIRATION_DATE, SUBJECT, SIGNATURE
    };

    public String getColumnName(int column)
    {
      // Only columns 0 and 1 exist. Any other index throws ArrayIndexOutOfBoundsException.
      return COLUMN_NAMES[column];
    }

    public int getColumnCount()
    {
      return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
      return PROPERTIES.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // The cases can be switch labels because the index constants are compile-time constants.
      switch (columnIndex)
      {
        case COLUMN_NAME_NAME_INDEX:
          return PROPERTIES[rowIndex];
        default:
          // Values come from the certificate chosen in the list. mSelectedRow starts at 0 and only
          // changes to a non-negative list index.
          return mCertificateData[mSelectedRow].get(PROPERTIES[rowIndex]);
      }
    }
  }
}
