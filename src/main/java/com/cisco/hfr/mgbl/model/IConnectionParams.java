package com.cisco.hfr.mgbl.model;

import com.cisco.hfr.mgbl.util.IInfoTreeNode;

import java.util.HashMap;

public interface IConnectionParams {
    /**
     * The values run 0 to 16 with UNKNOWN last; CORBA, TTY XML, TTY CLI, serial, terminal server
     * and BEEP each form a group.
     */
    public static final int CONNECTION_TYPE_CORBA_NONSSL               =0  ;
    public static final int CONNECTION_TYPE_CORBA_SSL                  =1  ;
    public static final int CONNECTION_TYPE_TTY_XML_AUTO               =2  ;
    public static final int CONNECTION_TYPE_TTY_XML_TELNET             =3  ;
    public static final int CONNECTION_TYPE_TTY_XML_SSHV1              =4  ;
    public static final int CONNECTION_TYPE_TTY_XML_SSHV2              =5  ;
    /**
     * Each transport group has AUTO first, followed by TELNET, SSHV1 and SSHV2.
     */
    public static final int CONNECTION_TYPE_TTY_CLI_AUTO               =6  ;
    public static final int CONNECTION_TYPE_TTY_CLI_TELNET             =7  ;
    public static final int CONNECTION_TYPE_TTY_CLI_SSHV1              =8  ;
    public static final int CONNECTION_TYPE_TTY_CLI_SSHV2              =9  ;
    public static final int CONNECTION_TYPE_SERIAL_PORT                =10 ;
    public static final int CONNECTION_TYPE_TSERVER_AUTO               =11 ;
    public static final int CONNECTION_TYPE_TSERVER_TELNET             =12 ;
    public static final int CONNECTION_TYPE_TSERVER_SSHV1              =13 ;
    public static final int CONNECTION_TYPE_TSERVER_SSHV2              =14 ;
    public static final int CONNECTION_TYPE_BEEP                       =15;
    public static final int CONNECTION_TYPE_UNKNOWN                    =16;
    
    /**
     * These serial keys are read from getProperties and apply to CONNECTION_TYPE_SERIAL_PORT.
     */
    public static final String PROPERTY_SERIAL_BAUD_RATE = "SerialBaudRate";
    public static final String PROPERTY_SERIAL_DATA_BITS = "SerialDataBits"; 	
    public static final String PROPERTY_SERIAL_STOP_BITS = "SerialStopBits"; 	
    public static final String PROPERTY_SERIAL_PARITY    = "SerialParity"; 
    public static final String PROPERTY_SERIAL_FLOW_CONTROL    = "SerialFlowControl";
	
	/**
	 * This is a property key for the enable password, looked up in getProperties.
	 */
	public static final String PROPERTY_GLOBAL_ENABLE_PWD = "EnablePassword";
    

    /**
     * The type returned here is one of the CONNECTION_TYPE values above.
     */
    int getConnectionType();
    String getNetworkElementName();
    String getUserName();
    String getPassword();
    HashMap getProperties();

    /**
     * This method indicates to JTAFactory that the telnet/ssh session being 
     * obtained should not return a prompt for a Cluster product's subsystems.
     * 
     * The subsystems are the XML AGENT, CLI cmd agent and com.cisco.jta.transport.p4clisession.
     * 
     * @return true if CLI connection is being obtained thru PKI JTAFactory
     * and connection gateway name corrresponds to a blade.
     */
    boolean isLite();
    
	/**
	 * This method shows if the connection shows the element administration view, e.g. License, Files, Administrative Commands
	 * and Peripheral Information.
	 * @return true if an additional view containing element administration functions is to be shown.
	 */
	boolean isShowAdmin();				

    /**
     * This is the tree node of the device this connection belongs to.
     */
    IInfoTreeNode getDeviceTreeNode();    
}
