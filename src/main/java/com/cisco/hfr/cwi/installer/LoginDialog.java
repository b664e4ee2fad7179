/*
 * Modal Swing dialog that collects a user name, a password, a node name and an HTTPS choice, and
 * remembers recent nodes and the last user in the CWI preference file. The constructor builds the
 * panel through initialize. It fills the user field from its argument or from the stored
 * preference, and loads the node combo from the stored comma-separated list plus the node it was
 * passed. Connect, or Enter while Connect is enabled, sets isLogin and hides the dialog, so after
 * the modal display returns the caller checks isLogin and reads the getters. saveLoginPreferences
 * then writes the chosen node first, followed by the other known nodes.
 */
package com.cisco.hfr.cwi.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoginDialog extends JDialog implements DocumentListener,KeyListener,ActionListener {

	
	private Log mLog = LogFactory.getLog(LoginDialog.class);
	/**
	 * Column count for the user name and password text fields; it sizes them but does not cap how
	 * many characters can be typed.
	 */
	private static final int MAX_FIELD_LENGTH = 20;
	private static final String LOGIN_VIGNETTE = "/images/app_dialogVignette.gif";
	private static final String LOGIN_TITLE = "/images/app_title.gif";
	private static final String DIALOG_TITLE = "CWI";
	/**
	 * PREFS_PATH is joined to each key by Preferences.getFullName, giving the property names
	 * "cwi.recent.nodes" and "cwi.recent.user".
	 */
	private static final String PREFS_PATH = "cwi.recent";
	private static final String PREFS_NE_KEY = "nodes";
	private static final String PREFS_USER = "user";
	private String mNEName = null;
	private String mUserName = null;
	/**
	 * True only after Connect (or Enter) has hidden the dialog; setVisible(true) and show reset
	 * it, so an earlier login is not reported again.
	 */
	private boolean isLogin = false;
	/**
	 * Node names loaded at construction; saveLoginPreferences reuses this list to rebuild the
	 * stored node list.
	 */
	private Vector mNodeVector = null;
	private JPasswordField mPasswordField = null;
	private JTextField mUserNameField = null;
	private JComboBox mNENameField = null;
	private JButton mLoginButton = null;
	private JButton mClearButton = null;
	/**
	 * Editor text field of the editable node combo; its key events feed Enter handling and its
	 * document events enable or disable Connect.
	 */
	private Component mComponent = null;
	private JCheckBox mUseHTTPS = null;

	private JLabel mImageLabel = null; 	
	private JLabel mTitleLabel = null;



	public LoginDialog(Frame frame,String neName,String userName) {
		super(frame,DIALOG_TITLE,true);
		mNEName = neName;
		mUserName = userName;
		initialize();
		mNENameField.setEditable(true);
		if(userName!=null) {
			mUserNameField.setText(userName);	
		}
		else 
		{
			// With no user name passed in, the last stored user is shown, or an empty field if
			// none was stored.
			Preferences prefs = Preferences.getPreferenceInstance(InstallerUtil.getCWIPreferenceFileName());
			userName = prefs.getProperty(PREFS_PATH, PREFS_USER, null);
			mUserNameField.setText(userName);
		}
		/*
		 * The first(left) element of the list is the most recent used.
		 */
		mNodeVector = getNEsFromPrefs(neName);
		for(int i=0;i<mNodeVector.size();i++){
			mNENameField.addItem(mNodeVector.get(i));

		}
		// An explicitly passed node wins; otherwise the first stored node is selected, which
		// saveLoginPreferences always writes as the most recently used one.
		if(neName != null){
			mNENameField.setSelectedItem(neName);
		}else if(mNodeVector.size()>0){
			mNENameField.setSelectedItem(mNodeVector.firstElement());	
		}

		// show the login dialog in front
		this.toFront();
		this.requestFocus();

	}

	/*
	 *constructs user interface components 
	 */
	private void initialize(){
		JPanel contentPane = (JPanel)getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBackground(Color.white);
		
		contentPane.add(createLoginPanel(mNEName), BorderLayout.CENTER);
	}


	private Component createLoginPanel(String neName)
	{
		int y = 0;
		GridBagPanel panel = new GridBagPanel();
		mNENameField = new JComboBox();
		mNENameField.addKeyListener(this);
		// The cast below assumes the combo editor is a JTextField; listening on its document
		// catches every edit to the typed node name.
		mComponent = mNENameField.getEditor().getEditorComponent();
		mComponent.addKeyListener(this);
		((JTextField) mComponent).getDocument().addDocumentListener(this);
		
		mUseHTTPS = new JCheckBox("Use HTTPS Connection");
		mUseHTTPS.setBackground(Color.white);
		mUseHTTPS.setSelected(false);

		mUserNameField = new JTextField(MAX_FIELD_LENGTH);
		mUserNameField.setText("");
		mUserNameField.addKeyListener(this);
		mPasswordField = new JPasswordField(MAX_FIELD_LENGTH);
		mPasswordField.addKeyListener(this);
		mPasswordField.setRequestFocusEnabled(true);
		mPasswordField.requestFocus();
		mLoginButton = new JButton(" Connect ");
		mLoginButton.addActionListener(this);
		mLoginButton.addKeyListener(this);
		mClearButton = new JButton(" Clear ");
		mClearButton.addActionListener(this);

		panel.inset(4, 2);
		panel.fillHorizontal();
		panel.anchorWest();

		JLabel label = new JLabel("User Name");
		panel.add(label, 0, y);
		panel.anchorEast();
		panel.add(mUserNameField, 1, y, 2, 1);
		y++;
		panel.anchorWest();
		label = new JLabel("Password");
		panel.add(label, 0, y);
		panel.anchorEast();
		panel.add(mPasswordField, 1, y, 2, 1);
		y++;

		panel.anchorWest();
		label = new JLabel("Node Name");
		panel.add(label, 0, y);
		panel.anchorEast();
		panel.add(mNENameField, 1, y, 2, 1);
		y++;
		
		panel.anchorEast();
		panel.add(mUseHTTPS, 1, y, 2, 1);
		panel.add(new JLabel(), 0, y);
		panel.add(new JLabel(), 1, y);
		panel.add(new JLabel(), 2, y++);
		panel.fillNone();

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
		buttonPanel.add(mLoginButton);
		buttonPanel.add(mClearButton);
		buttonPanel.setBackground(Color.white);
		panel.anchorEast();
		panel.add(buttonPanel, 2, y);
		mUserNameField.requestFocus();
		setBackground(Color.white);
		panel.setBackground(Color.white);
		return panel;

	}

	public String getUserName()
	{
		return mUserNameField.getText().trim();
	}

	public String getPassword()
	{
		return new String(mPasswordField.getPassword());
	}

	public String getNodeName()
	{
		// The selected item is null when the list is empty and nothing was typed, which yields an
		// empty name and so keeps Connect disabled.
		if(mNENameField.getSelectedItem() != null)
			return ((String)mNENameField.getSelectedItem()).trim();
		return "";
	}
	
	public boolean isHTTPSConnection(){
		
		return mUseHTTPS.isSelected();
	}

	public void clear()
	{
		mUserNameField.setText("");
		mPasswordField.setText("");
	}

	public boolean isLogin()
	{
		return isLogin;
	}

	public void setVisible(boolean isVisible)
	{
		if(isVisible) isLogin = false;
		super.setVisible(isVisible);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Events arriving while hidden, for example after Connect has already closed the dialog,
		// are ignored.
		if(!this.isVisible()) return;
		Object source = ae.getSource();
		if(source == mLoginButton) {
			isLogin = true;
			this.setVisible(false);
		}
		else if(source == mClearButton) {
			clear();
		}
	}

	public void keyPressed(KeyEvent keyEvent)
	{
		if(!this.isVisible()) return;
		Object source = keyEvent.getSource();
		// Enter in any input field or on Connect is routed through actionPerformed with the login
		// button as source, but only while Connect is enabled, that is while the node name is
		// non-empty.
		if ((source == mPasswordField  || source == mNENameField || source == mLoginButton ||source == mComponent||source == mUserNameField) &&
				keyEvent.getKeyCode() == KeyEvent.VK_ENTER && mLoginButton.isEnabled()) {
			actionPerformed(new ActionEvent(mLoginButton, 0, "Enter"));
		} 
	}

	public void keyReleased(KeyEvent keyEvent)
	{
	}

	public void keyTyped(KeyEvent keyEvent)
	{
		if(!this.isVisible()) return;
		Object source = keyEvent.getSource();
		if (source == mNENameField) {
			// Keeps Connect enabled only for a non-empty trimmed node name; the document callbacks
			// below apply the same rule to the editor text.
			mLoginButton.setEnabled(getNodeName().length() != 0);
		}
	}

	/**
	 * All three document callbacks enable Connect only when the node name typed in the editor
	 * is non-empty after trimming.
	 */
	public void insertUpdate(DocumentEvent documentEvent)
	{
		mLoginButton.setEnabled(((JTextField) mComponent).getText().trim().length() != 0);
	}

	public void removeUpdate(DocumentEvent documentEvent)
	{
		insertUpdate(documentEvent);
	}

	public void changedUpdate(DocumentEvent documentEvent)
	{
		insertUpdate(documentEvent);
	}

	/**
	 * Centring uses the packed size, and the fixed 330x185 size is applied afterwards; for
	 * example, a 1280x1024 screen and a 300x200 packed size place the dialog at (490, 412).
	 */
	public void displayAtCenter()
	{
		this.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension appSize = this.getSize();
		int x = (screenSize.width - appSize.width) / 2;
		int y = (screenSize.height - appSize.height) / 2;
		this.setLocation(x, y);
		this.setSize(330, 185);
	}
	public void selectNetworkElement(String neName){
		mNENameField.setSelectedItem(neName);
	}
	/**
	 * Resets isLogin and centres the dialog before the modal display blocks the caller.
	 */
	public void show()
	{
		isLogin = false;
		displayAtCenter();
		super.show();
	}
	
	/*
	 * Updates the drop down list of network elements to be presented on the login screen.
	 * @param newNE the new network element to be added on the list.
	 * @return A vector of network elements from the preference file. 
	 */
	private Vector getNEsFromPrefs(String newNE) {
		Vector neList = new Vector();
		String  recentNodes = null;
		// A null node becomes "", so the test below searches for a bare "," and adds nothing
		// whenever the stored list already holds a comma.
		if(newNE==null){
			newNE = "";
		}
		Preferences prefs = Preferences.getPreferenceInstance(InstallerUtil.getCWIPreferenceFileName());
		recentNodes = prefs.getProperty(PREFS_PATH,PREFS_NE_KEY, null);
		if(recentNodes == null){
			//add the node
			recentNodes = newNE;
		}else{
			// Case-insensitive search for "name,". For example, stored "r1,r2," with newNE "r3"
			// finds no match and becomes "r1,r2,,r3".
			if(recentNodes.toLowerCase().indexOf(newNE.toLowerCase()+",") == -1){
				//newNE doesn't exist in the list
				recentNodes += "," + newNE;
			}	 
		}
		// StringTokenizer skips empty tokens, so the doubled and trailing commas produce no blank
		// entries; "r1,r2,,r3" yields r1, r2, r3.
		StringTokenizer tokenizer = new StringTokenizer(recentNodes,",");
		while(tokenizer.hasMoreTokens()){
			neList.add(tokenizer.nextToken()); 
		}
		return neList;
	}

	/** 
	 * Adds any new network elements in the preference file.
	 * Stores the user name used for login in the preference file.
	 *
	 */
	public void saveLoginPreferences(){
		try {
			//get default preferences
			Preferences prefs = Preferences.getPreferenceInstance(InstallerUtil.getCWIPreferenceFileName());
			// Stores the trimmed user name so that the next dialog can prefill it.
			if(getUserName()!=null){
				prefs.setProperty(PREFS_PATH,PREFS_USER,getUserName());
			}
			String loginNEName = getNodeName();
			StringBuffer buffer = new StringBuffer();
			// The login node goes first, and the known nodes follow with any case-insensitive
			// duplicate of it dropped, each entry ending in a comma. For example, [r1, r2] with
			// login "R2" gives "R2,r1,".
			buffer.append(loginNEName+",");
			for(int i=0;i<mNodeVector.size();i++){
				String nodeName = (String)mNodeVector.get(i);
				if(!nodeName.equalsIgnoreCase(loginNEName))
					buffer.append(nodeName+",");
			}
			prefs.setProperty(PREFS_PATH,PREFS_NE_KEY,buffer.toString());
			prefs.store();
		} catch (IOException ex) {
			// A failed store is only logged; the login result and the dialog state are unchanged.
			mLog.warn("Exception occurred while storing login preferences",ex);
		}
	}
}
