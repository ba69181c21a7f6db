/*
 * Keeps per store-and-node transaction state for a VTOL client and sends every request through an
 * IVtolCrDbMessageSender. Callers start a transaction, send messages, then end it.
 * startTransaction refuses a new one until the previous one ended, and sendVtolMessage refuses
 * most messages unless one has started. When pending management is on, a "TrxIsPending" reply gets
 * the named earlier transaction resolved from its DAO record before resending, and endTransaction
 * writes the node's list through the DAO. Card configuration comes from a file loader, is reloaded
 * on inactivity and is searched by longest matching prefix.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.bridge.bcore.daos.DaoFactory;
import com.norvimex.vtol.direct.entities.IVtolRequestMessage;
import com.norvimex.vtol.direct.entities.Inactivity;
import com.norvimex.vtol.direct.util.POSUtil;
import com.norvimex.vtol.direct.util.PropertiesConfigurator;
import com.norvimex.vtolConnector.dao.IVtolTransactionsDAO;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolResponseMessage;
import com.norvimex.vtolConnector.fileLoad.CardsConfigFileLoader;
import com.norvimex.vtolConnector.transaction.IVtolTransaction;
import com.norvimex.vtolConnector.transaction.VtolNodes;
import com.norvimex.vtolConnector.transaction.VtolTransaction;
import com.norvimex.vtolConnector.vtolConstants.VTOLConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class VtolMessagesManager implements IVtolMessagesManager {

	private static final Logger logger = Logger.getLogger(VtolMessagesManager.class);

	/**
	 * When true, inactivity() reloads the card configuration once the idle timer reports idle.
	 */
	private boolean updateOnInactivity;

	private IVtolCrDbMessageSender vtolMessageSender;

	/**
	 * Maps the "store-node" key built by getKey to that pair's VtolNodes; entries are created on
	 * first use and never removed.
	 */
	private Map vtolNodes = new HashMap();

	/**
	 * Turns on DAO lookups, the CheckPending flag, the resend loops on "TrxIsPending" and saving
	 * at endTransaction; when false, getVtolTransactionById always returns null.
	 */
	private boolean clientManagePendingTxn;

	private String dataFilePath;

	private String vtolServerIP;

	private String vtolServerPort;

	private String defaultPayments;

	private String defaultPlan;

	private String storeCode;

	private String nodeCode;

	private boolean loyaltyAlwaysSend;

	/**
	 * When false, loadCardsConfiguration returns before downloading, so cardsConfig stays null and
	 * getCardConfiguration always returns the not-found DTO.
	 */
	private boolean rsvtolEnabled;

	/**
	 * Holds CardConfigurationDTO entries and is null until the first load from the local file.
	 */
	private Vector cardsConfig;
	
	/**
	 * Its idle timer is reset by saveNewTransaction each time a transaction is recorded.
	 */
	private Inactivity cardsConfigInactivity;
	
	private CardsConfigFileLoader cardsConfigLoader;

	private Properties vtolConfig = new Properties();

	public VtolMessagesManager( Object configurator ) {

		vtolMessageSender = new VtolCrDbMessageSender();

		PropertiesConfigurator vtolConfigurator = new PropertiesConfigurator( "vtolClient.properties" );
		// The argument is cast to Map, so passing anything else throws ClassCastException; its
		// entries are merged with vtolClient.properties.
		vtolConfigurator.getMergeConfig( (Map) configurator );
		vtolConfig = vtolConfigurator.getProperties();

		// new Boolean(String) is true only for "true" in any case, so a missing or other value
		// leaves the flag false; the same holds for the flags below.
		clientManagePendingTxn = ( vtolConfig.getProperty("vtol.client.managePending") != null ? new Boolean( vtolConfig.getProperty("vtol.client.managePending")).booleanValue() : false );
		updateOnInactivity = ( vtolConfig.getProperty("vtol.cardsConfig.updateOnInactivity") != null ? new Boolean( vtolConfig.getProperty("vtol.cardsConfig.updateOnInactivity")).booleanValue() : false );

		String inactivityTimeProperty = vtolConfig.getProperty( "vtol.cardsConfig.update.inactivityTime" );
		// A non-numeric value makes Long.valueOf throw NumberFormatException out of the
		// constructor.
		Long cardsConfigInactivityTime = ( inactivityTimeProperty != null ? Long.valueOf( inactivityTimeProperty ) : null );

		if( cardsConfigInactivityTime == null ) {
			// una hora por defecto
			cardsConfigInactivityTime = new Long( 3600000L );
		}

		cardsConfigInactivity = new Inactivity( cardsConfigInactivityTime );

		dataFilePath = vtolConfig.getProperty("vtol.dataFile.path");

		vtolServerIP = vtolConfig.getProperty("vtol.host.ip");
		vtolServerPort = vtolConfig.getProperty("vtol.host.port");
		defaultPayments = vtolConfig.getProperty("vtol.payments");
		defaultPlan = vtolConfig.getProperty("vtol.plan");
		loyaltyAlwaysSend = ( vtolConfig.getProperty("vtol.loyaltyFunction.alwaysSend") != null ? new Boolean( vtolConfig.getProperty("vtol.loyaltyFunction.alwaysSend")).booleanValue() : false );
		rsvtolEnabled = ( vtolConfig.getProperty( "vtol.rsvtol.enabled" ) != null ? new Boolean( vtolConfig.getProperty( "vtol.rsvtol.enabled" ) ).booleanValue() : false );

		storeCode = vtolConfig.getProperty("vtol.store.number");
		// An empty store number becomes null, and StringUtils.leftPad returns null for null, so it
		// stays null. Otherwise it is zero-padded to six characters, for example "42" becomes
		// "000042", and a longer value is left as it is.
		if( storeCode != null && storeCode.equals( "" ) )
			storeCode = null;
		storeCode = StringUtils.leftPad( storeCode, 6, '0' );

		nodeCode = vtolConfig.getProperty("terminal.number");

		String ftpServerDirPath = vtolConfig.getProperty( "vtol.ftp.dirPath" );
		String cardsFileName = vtolConfig.getProperty( "vtol.cardsConfig.fileName" );

		// The loader receives the padded store code, not the raw property.
		cardsConfigLoader = new CardsConfigFileLoader( vtolConfig, ftpServerDirPath, dataFilePath, cardsFileName, storeCode );
	}
	
	/**
	 * This constructor reads only the pending flag and the data path. Server address, payments,
	 * plan and store stay null, so initialize skips them. rsvtolEnabled stays false, so no card
	 * configuration is loaded and the null cardsConfigLoader is never reached.
	 */
	public VtolMessagesManager( String vtolDatapath ) {
		this.vtolMessageSender = new VtolCrDbMessageSender();
		// The idle time is fixed at one hour here, with no property override.
		this.cardsConfigInactivity = new Inactivity( new Long( 3600000L ) );

		try {
			InputStream vtolConfigStream = this.getClass().getClassLoader().getResourceAsStream( "vtolClient.properties" );
			vtolConfig.load( vtolConfigStream );
			vtolConfigStream.close();
			this.clientManagePendingTxn = (vtolConfig.getProperty("vtol.client.managePending") != null ? new Boolean(vtolConfig.getProperty("vtol.client.managePending")).booleanValue() : false);
			this.dataFilePath = vtolDatapath;
			// The property is appended with no separator added, for example "/opt/" plus "data/"
			// gives "/opt/data/".
			this.dataFilePath += (vtolConfig.getProperty("vtol.dataFile.path") != null ? vtolConfig.getProperty("vtol.dataFile.path") : "");

		} catch( IOException ex ) {
			logger.error( new StringBuffer( "***ERROR inicializando VtolMessagesManager, properties file name: vtolClient.properties: " ).append( ex ).toString(), ex );
		}
	}

	/**
	 * Call after construction and before any message. Setters for server IP and port take effect
	 * only if called before this, because their values are copied into the sender here. Any
	 * exception is logged, not rethrown.
	 */
	public void initialize() {
		try {
			// A null store leaves the store choice to the loader.
			loadCardsConfiguration( null );

			if( (this.vtolServerIP != null) && !this.vtolServerIP.equals( "" ) )
				vtolMessageSender.setVtolServerIP( this.vtolServerIP );
			if( (this.vtolServerPort != null) && !this.vtolServerPort.equals( "" ) )
				vtolMessageSender.setVtolServerPort( this.vtolServerPort );
			if( (this.defaultPayments != null) && !this.defaultPayments.equals( "" ) )
				vtolMessageSender.setDefaultPayments( this.defaultPayments );
			if( (this.defaultPlan != null) && !this.defaultPlan.equals( "" ) )
				vtolMessageSender.setDefaultPlan( this.defaultPlan );
			// Store, node and loyalty flag are pushed even when null or false, unlike the optional
			// settings above.
			vtolMessageSender.setStore( this.storeCode );
			vtolMessageSender.setNode( this.nodeCode );
			vtolMessageSender.setLoyaltyAlwaysSend( this.loyaltyAlwaysSend );

			vtolMessageSender.initialize( this.vtolConfig );

		} catch (Exception e) {
			logger.error( "Error trying to initialize vtolMessageSender" );
			e.printStackTrace();
		}
	}

	/**
	 * Example: store "000042" and node "3" give "000042-3"; a null argument is appended as "null".
	 */
	private String getKey( String store, String node ) {
		StringBuffer sb = new StringBuffer();
		sb.append( store ).append( "-" ).append( node );
		return sb.toString();
	}

	private VtolNodes getVtolNode( String store, String node ){

		VtolNodes vtolNode = (VtolNodes) vtolNodes.get( getKey( store, node));
		if( vtolNode == null ){
			vtolNode = new VtolNodes( store, node );
			vtolNodes.put( getKey( store, node ), vtolNode );
		}
		return vtolNode;
	}

	/**
	 * Needs an initialized sender. It refuses with 90002 while the node's last transaction has not
	 * ended correctly. On success it clears the node's list and count and marks the node started
	 * but not ended, so a second start before endTransaction gets 90002.
	 */
	public IVtolResponseMessage startTransaction( String store, String node ) {

		IVtolResponseMessage response = null;

		if( vtolMessageSender.isVtolClientInitialized() ) {
			
			VtolNodes vtolNode = getVtolNode( store, node );
			if( vtolNode.isLastTransactionEndedCorrectly()){
				logger.info( "********************VTOL POS TRANSACTION START***************" );
				vtolNode.getVtolTransactions().clear();
				vtolNode.setTransactionsCount(0);
				vtolNode.setTransactionStarted(true);
				vtolNode.setLastTransactionEndedCorrectly( false );
	
				response = new VtolResponseMessage();
				response.setError( false );
			} else {
				response = new VtolResponseMessage();
				response.setError( true );
				response.setErrorCode( "90002" );
				response.setErrorDescription( "Transaction in progress, end current transaction before starting a new one" );
			}

		} else {

			response = new VtolResponseMessage();
			response.setError( true );
			response.setErrorCode( "90003" );
			// The same code 90003 is used by sendVtolMessage when no transaction is started.
			response.setErrorDescription( "VTOL Client not initialized" );
		}

		return response;
	}

	/**
	 * Asks the sender for a pending id until none is left. Each id is committed or rolled back
	 * according to its DAO status. When no record exists, it is rolled back with "[100|Error]"
	 * under this manager's own store and node codes.
	 */
	public void finishPendingTransactions( String store, String node ) {

		String pendingTxnId = null;
		String lastPendingTxnId = null;
		IVtolTransactionsDAO vtolTxnDAO = (IVtolTransactionsDAO) DaoFactory.create(IVtolTransactionsDAO.class);
		if(this.clientManagePendingTxn) {
			// The node's stored transactions are loaded into the DAO before any lookup in the
			// loop.
			vtolTxnDAO.loadTransactions(store, node);
		}

		int triesCount = 0;
		do {
			// triesCount grows each time the same id comes back twice in a row and is never reset
			// when the id changes. If one id keeps returning, the loop resolves it 32 times: on
			// the 33rd pass triesCount reaches 31 and the loop breaks.
			if (lastPendingTxnId != null && pendingTxnId != null) {
				if (lastPendingTxnId.equals(pendingTxnId)) {
					triesCount++;
				}
			}

			if (triesCount > 30) {
				logger.error( "Error ending pending Transactions" );
				logger.error( new StringBuffer("VTOL Error Cannot Commit/Rollback Transaction: ").append(pendingTxnId).toString() );
				break;
			}

			lastPendingTxnId = pendingTxnId;
			pendingTxnId = this.vtolMessageSender.getTransactionPending( store, node );
			if( pendingTxnId != null ) {
				logger.info( new StringBuffer( "Pending Transaction ID: " ).append(pendingTxnId).toString());
				IVtolTransaction txn = null;
				if(clientManagePendingTxn) {
					txn = vtolTxnDAO.getVtolTransactionById(store, node, pendingTxnId);
				}

				// With pending management off, txn is always null, so every pending id is rolled
				// back with the error reason.
				if( txn != null && txn.getStatus().equals("Commit") ) {
					logger.info( new StringBuffer( "Pending Transaction found Commit Transaction: " ).append(pendingTxnId).toString() );
					this.vtolMessageSender.commitTransaction( txn.getResponseMessage().getStore(), txn.getResponseMessage().getNode(), txn.getResponseMessage().getDateTime(), pendingTxnId );
				} else if (txn != null && txn.getStatus().equals("Rollback")) {
					logger.info(new StringBuffer("Pending Transaction found Rollback Transaction: ").append(pendingTxnId).toString());
					this.vtolMessageSender.rollbackTransaction(txn.getResponseMessage().getStore(), txn.getResponseMessage().getNode(), txn.getResponseMessage().getDateTime(), pendingTxnId, null);
				} else {
					logger.info(new StringBuffer("Pending Transaction NOT found Rollback Transaction Reason: Error: ").append(pendingTxnId).toString());
					this.vtolMessageSender.rollbackTransaction(this.storeCode, this.nodeCode, null, pendingTxnId, "[100|Error]");
				}
				try{
					// A one-second pause separates resolution attempts.
					Thread.sleep(1000);
				} catch ( InterruptedException e ) {
					logger.error( "Error in VtolMessagesManager", e );
				}
			} else {
				logger.info( "No pending Transactions" );
			}
		} while( pendingTxnId != null );
	}

	/**
	 * Messages are accepted while a transaction is started; "ResetKeys" and "GetExceptionBins" are
	 * accepted at any time.
	 */
	public IVtolResponseMessage sendVtolMessage( String store, String node, IVtolRequestMessage request ) {
		IVtolResponseMessage response = null;
		boolean isEmbeddedThirdMsg = false;
		
		VtolNodes vtolNode = getVtolNode( store, node );
		if( vtolNode.isTransactionStarted() || request.getTrxType().equals( "ResetKeys" ) || request.getTrxType().equals( "GetExceptionBins" ) ){
			
			if( request instanceof IVtolCrDbRequestMessage ){
				
				// A caller-set value is kept. Otherwise the first message of a transaction asks
				// for "True" and later ones ask for "False", based on the count kept by
				// saveNewTransaction.
				if( clientManagePendingTxn && request.getCheckPendingString() == null ) {
					if( vtolNode.getTransactionsCount() > 0 ) {
						request.setCheckPendingString( "False" );
					} else {
						request.setCheckPendingString( "True" );
					}
				}

				// The request carries an earlier transaction id and action. After sending, that
				// transaction's DAO record gets the action as its status.
				if( !request.getTrxType().equals( "UnSyncCompletion" ) && request.getLastTransactionId() != null && request.getLastTransactionAction() != null ){
					isEmbeddedThirdMsg = true;
				}
				
				response = this.vtolMessageSender.sendMessage( (IVtolCrDbRequestMessage) request );

				// Repeats as long as the reply stays "TrxIsPending". A commit reuses the request's
				// date-time, while a rollback passes null and no additional data, and the same
				// request is then resent.
				while( clientManagePendingTxn && response.getResponseCode() != null && response.getResponseCode().equals( "TrxIsPending" ) ) {
					String txnID = response.getLastTrxId();
					IVtolTransactionsDAO vtolTxnDAO = (IVtolTransactionsDAO) DaoFactory.create( IVtolTransactionsDAO.class );
					IVtolTransaction txn = vtolTxnDAO.getVtolTransactionById( request.getStore(), request.getNode(), txnID );

					if( txn != null && txn.getStatus() != null && txn.getStatus().equals( "Commit" ) ) {
						this.sendCommitMessage( request.getStore(), request.getNode(), request.getDateTime(), txnID );
					} else {
						this.sendRollbackMessage( request.getStore(), request.getNode(), null, txnID, null );
					}
					try {
						Thread.sleep( 1000 );
					} catch( InterruptedException e ) {
						logger.error( "Error en thread.sleep()" );
					}

					response = this.vtolMessageSender.sendMessage( (IVtolCrDbRequestMessage) request );
				}
				// Sets the error and authorization flags from the response code before the result
				// is logged below.
				this.processResponse(response);
			} else {
				logger.error("ERROR Unhandled request Message");
				response = new VtolResponseMessage();
				response.setError( true );
				response.setErrorDescription( "Unhandled request Message" );
			}

			//Actualizo el estado de la transaccion original con el status informado
			if( isEmbeddedThirdMsg ) {
				
				IVtolTransaction vtolTxn = getVtolTransactionById( request.getStore(), request.getNode(), request.getLastTransactionId() );

				if( vtolTxn != null ) {
					vtolTxn.setStatus( request.getLastTransactionAction() );
				}
			}

			if( response.isError() ) {
				logger.error( new StringBuffer( "VTOL Response is Error: " ).append( response.getErrorDescription() ).toString() );
			} else {
				logger.info( "VTOL Response is Success" );
			}

			// Runs for error replies and unhandled requests too; saveNewTransaction itself skips
			// the types it does not record.
			saveNewTransaction( request.getTrxType(), response, vtolNode );

		} else {
			response = new VtolResponseMessage();
			response.setError(true);
			response.setErrorCode("90003");
			response.setErrorDescription("Transaction hasn't been started, start a new transaction before sending messages");
		}

		return response;
	}

	/**
	 * "ResetKeys", "CheckPending" and "UnSyncCompletion" are not recorded. Any other type is
	 * appended to the node's list, raises the count that drives the CheckPending flag and resets
	 * the idle timer.
	 */
	protected void saveNewTransaction( String trxType, IVtolResponseMessage response, VtolNodes vtolNode ) {
		if (!trxType.equals("ResetKeys") && !trxType.equals("CheckPending") && !trxType.equals("UnSyncCompletion")) {
			IVtolTransaction transaction = new VtolTransaction(response);
			vtolNode.getVtolTransactions().add(transaction);
			vtolNode.incrementTransactionsCount();

			cardsConfigInactivity.setNotIdle();
		}
	}
	
	/**
	 * The status is set to "Commit" whatever the reply, and only when pending management finds a
	 * DAO record.
	 */
	public IVtolResponseMessage sendCommitMessage( String store, String node, String dateTime, String trxID ) {

		IVtolResponseMessage response = this.vtolMessageSender.commitTransaction(store, node, dateTime, trxID);
		IVtolTransaction txn = getVtolTransactionById( store, node, trxID );
		if( txn != null )
			txn.setStatus( "Commit" );
		return response;
	}

	/**
	 * Like sendCommitMessage, the status becomes "Rollback" regardless of the reply.
	 */
	public IVtolResponseMessage sendRollbackMessage( String store, String node, String dateTime, String trxID, String additionalData ) {
		IVtolResponseMessage response = this.vtolMessageSender.rollbackTransaction(store, node, dateTime, trxID, additionalData);
		IVtolTransaction txn = getVtolTransactionById( store, node, trxID );
		if( txn != null )
			txn.setStatus( "Rollback" );
		return response;
	}

	/**
	 * Works on raw messages and does not check whether a transaction is started. On "TrxIsPending"
	 * it does not send a separate commit or rollback. Instead it adds the pending id and its
	 * action to the request and resends, so the resolution travels with the next message.
	 */
	public Message sendGenericPosMessage( Message requestMessage ) {
		boolean sendMessage = true;
		Message responseMessage = null;

		String store = requestMessage.getField(VTOLConstants.FIELD_STORE).getValue();
		String node = requestMessage.getField(VTOLConstants.FIELD_NODE).getValue();
		VtolNodes vtolNode = getVtolNode( store, node );

		while( sendMessage ) {
			sendMessage = false;
			responseMessage = this.vtolMessageSender.sendMessage( requestMessage );

			if( responseMessage.getField(VTOLConstants.FIELD_RESPONSE_CODE) == null ) {
				// A reply without a response code is returned at once and is not recorded.
				return responseMessage; 
			}

			String responsecode = responseMessage.getField(VTOLConstants.FIELD_RESPONSE_CODE).getValue();
			if( clientManagePendingTxn && responsecode != null && responsecode.equals( "TrxIsPending" ) ) {
				sendMessage = true;

				String txnID = responseMessage.getField(VTOLConstants.FIELD_LAST_TRX_ID).getValue();
				IVtolTransactionsDAO vtolTxnDAO = (IVtolTransactionsDAO)DaoFactory.create( IVtolTransactionsDAO.class );
				IVtolTransaction txn = vtolTxnDAO.getVtolTransactionById( store, node, txnID );

				requestMessage.addField( VTOLConstants.FIELD_LAST_TRX_ID, txnID );

				if( txn != null && txn.getStatus() != null && txn.getStatus().equals( "Commit" ) ) {
					requestMessage.addField( VTOLConstants.FIELD_LAST_TRX_ACTION, "Commit" );
				} else {
					// A missing record or any status other than "Commit" resolves the pending
					// transaction as a rollback.
					requestMessage.addField( VTOLConstants.FIELD_LAST_TRX_ACTION, "Rollback" );
				}
			}
		}
		// The raw reply is converted by the sender so it can be recorded like a typed response.
		IVtolCrDbResponseMessage vtolCrDbResponse = this.vtolMessageSender.processResponseMessage( responseMessage );
		saveNewTransaction( requestMessage.getField(VTOLConstants.FIELD_TRX_TYPE).getValue(), vtolCrDbResponse, vtolNode );

		return responseMessage;
	}

	/**
	 * Bypasses node state, pending handling, processResponse and recording.
	 */
	public IVtolResponseMessage sendGenericMessage( IVtolCrDbRequestMessage requestMessage ) {
		return vtolMessageSender.sendMessage( requestMessage );
	}

	/**
	 * Only "Iso8583" with ISO code "00", "11" or "85" counts as authorized, and that branch leaves
	 * the error flag as it was. Every other outcome, including a null code, is marked as an error.
	 * The last branch keeps any existing code or description when the reply lacks its own.
	 */
	private void processResponse( IVtolResponseMessage response ) {

		if( (response.getResponseCode() != null) && response.getResponseCode().equalsIgnoreCase( "Iso8583" ) ) {
			// Assumes an "Iso8583" reply is an IVtolCrDbResponseMessage.
			String _isoResponseCodeString = ( (IVtolCrDbResponseMessage) response ).getIsoCode();
			if( _isoResponseCodeString.equals( "00" ) || _isoResponseCodeString.equals( "11" ) || _isoResponseCodeString.equals( "85" ) ) {
				response.setAuthorizationSuccessful( true );
			} else {
				response.setError( true );
				response.setAuthorizationSuccessful( false );
				response.setErrorDescription( response.getResponseMessage() );
			}
		} else if( (response.getResponseCode() != null) && response.getResponseCode().equalsIgnoreCase( "Error" ) ) {
			response.setError(true);
			response.setErrorCode(response.getResponseCode());
			response.setErrorDescription(response.getResponseMessage());
		} else if( (response.getResponseCode() != null) && response.getResponseCode().equalsIgnoreCase( "TrxIsPending" ) ) {
			response.setError(true);
			response.setErrorCode(response.getResponseCode());
			response.setErrorDescription( new StringBuffer( "There is a pending transaction ID " ).append( response.getLastTrxId() ).toString() );
		} else {
			response.setError(true);
			response.setErrorCode(response.getResponseCode() != null ? response.getResponseCode() : response.getErrorCode() );
			response.setErrorDescription(response.getResponseMessage() != null ? response.getResponseMessage() : response.getErrorDescription() );
		}
	}

	public IVtolResponseMessage endTransaction( String store, String node ) {
		IVtolResponseMessage vtolResponse = new VtolResponseMessage();

		try {
			VtolNodes vtolNode = getVtolNode(store, node);
			if( clientManagePendingTxn ) {
				IVtolTransactionsDAO vtolTxnDAO = (IVtolTransactionsDAO)DaoFactory.create( IVtolTransactionsDAO.class );
				// The DAO's stored transactions for the node are replaced by the in-memory list
				// and saved; an empty list leaves them untouched.
				if( vtolNode.getVtolTransactions().size() > 0 ) {
					vtolTxnDAO.deleteAllVtolTransactions( store, node );
					vtolTxnDAO.insertTransactions( store, node, vtolNode.getVtolTransactions() );
					vtolTxnDAO.saveTransactions( store, node );
				}
			}

			// An exception above skips these resets, so the node stays started and not ended, and
			// the next startTransaction gets 90002.
			vtolNode.setTransactionsCount(0);

			vtolNode.setTransactionStarted(false);
			vtolNode.setLastTransactionEndedCorrectly(true);

			vtolResponse.setError( false );
		} catch( Exception e ) {
			logger.error( "Error Ending VTOL Transaction", e );
			vtolResponse.setError( true );
			vtolResponse.setException( e );
			vtolResponse.setErrorDescription( e.getMessage() );
		}
		logger.info( "********************VTOL POS TRANSACTION FINISH***************" );
		return vtolResponse;
	}

	public IVtolResponseMessage endTransactionSendAllPending( String store, String node, boolean commitAll ) {
		IVtolResponseMessage vtolResponse = null;

		if( clientManagePendingTxn ) {
			// On error, endTransaction is not called. The node stays started, yet
			// endTransactionSendUnSyncCompletion has already marked it ended correctly, so a new
			// start is accepted.
			vtolResponse = endTransactionSendUnSyncCompletion( store, node, commitAll );
			if( vtolResponse.isError() ) {
				return vtolResponse;
			}
		}
		vtolResponse = endTransaction( store, node );

		return vtolResponse;
	}

	/**
	 * Por cada transaccion pendiente y aprobada realiza un Commit o Rollback
	 * segun commitAll, y devuelve error si alguna transaccion no tuvo respuesta.
	 */
	private IVtolResponseMessage endTransactionSendUnSyncCompletion( String store, String node, boolean commitAll ) {

		IVtolTransaction vtolTxn = null;
		IVtolResponseMessage vtolResponse = null;
		VtolNodes vtolNode = this.getVtolNode( store, node );

		int txnCount = vtolNode.getVtolTransactions().size();
		int errorCount = 0;

		// Walks the list newest first.
		for( int i = (txnCount - 1); i >= 0; i-- ) {
			vtolTxn = ((IVtolTransaction) vtolNode.getVtolTransactions().get( i ));

			//Si tengo que commitear o rollbackear voy comiteando o rolbackeando linea a linea...
			vtolResponse = vtolTxn.getResponseMessage();
			if( vtolResponse != null ) {
				// Only entries still marked "TrxIsPending" and approved with ISO code "00" are
				// committed or rolled back; other entries are left as they are.
				if( vtolTxn.getStatus().equals( "TrxIsPending" ) && isVtolFinancialTxnApproved( vtolTxn ) ) {

					if( commitAll ) {
						this.vtolMessageSender.commitTransaction( vtolResponse.getStore(), vtolResponse.getNode(), vtolResponse.getDateTime(), vtolResponse.getLastTrxId() );
						vtolTxn.setStatus( "Commit" );
					} else {
						this.vtolMessageSender.rollbackTransaction( vtolResponse.getStore(), vtolResponse.getNode(), vtolResponse.getDateTime(), vtolResponse.getLastTrxId(), "[100|Cancel]" );
						vtolTxn.setStatus( "Rollback" );
					}
				}
			} else {
				logger.error( "**********ERROR tenemos una transacci\u00f3n perdida que no tuvo respuesta" );
				errorCount++;
			}
			try {
				// The pause follows every entry, acted on or not, so five entries take about five
				// seconds.
				Thread.sleep( 1000 );
			} catch( InterruptedException e ) {
				logger.error( "Error", e );
			}
		}

		logger.debug( new StringBuffer( "Se termin\u00f3 la transacci\u00f3n VTOL con " ).append( errorCount ).append( " errores" ).toString() );

		// Set whether or not errors were counted.
		vtolNode.setLastTransactionEndedCorrectly(true);

		IVtolResponseMessage vtolResponseResult = new VtolResponseMessage();
		vtolResponseResult.setStore( store );
		vtolResponseResult.setNode( node );

		if( errorCount == 0 ) {
			vtolResponseResult.setError( false );
		} else {
			vtolResponseResult.setError( true );
		}

		return vtolResponseResult;
	}

	/**
	 * Dada una transaccion VTOL verifica si fue aprobada en funcion de la respuesta vtol.
	 */
	private boolean isVtolFinancialTxnApproved( IVtolTransaction vtolTxn ) {
		IVtolResponseMessage response = vtolTxn.getResponseMessage();
		return response != null
			&& response.getResponseCode() != null
			&& response.getResponseCode().equalsIgnoreCase( "Iso8583" )
			&& response.getLastTrxId() != null
			&& response instanceof IVtolCrDbResponseMessage
			&& ((IVtolCrDbResponseMessage)response).getIsoCode().equals( "00" );
	}

	/**
	 * Gets a fresh DAO from the factory on each call; returns null whenever pending management is
	 * off.
	 */
	private IVtolTransaction getVtolTransactionById( String store, String node, String txnID ) {

		IVtolTransaction trx = null;
		if( clientManagePendingTxn ) {
			IVtolTransactionsDAO vtolTxnDAO = (IVtolTransactionsDAO) DaoFactory.create(IVtolTransactionsDAO.class);
			trx = vtolTxnDAO.getVtolTransactionById( store, node, txnID );
		}

		return trx;
	}

	public String getVtolServerIP() {
		return this.vtolServerIP;
	}

	public void setVtolServerIP( String vtolServerIP ) {
		this.vtolServerIP = vtolServerIP;
	}

	public String getVtolServerPort() {
		return this.vtolServerPort;
	}

	public void setVtolServerPort( String vtolServerPort ) {
		this.vtolServerPort = vtolServerPort;
	}

	public void setDefaultPayments( String defaultPayments ) {
		this.defaultPayments = defaultPayments;
	}

	public void setDefaultPlan( String defaultPlan ) {
		this.defaultPlan = defaultPlan;
	}

	public void inactivity( String store ) {

		// Nothing here resets the timer after a reload, so each call made while it still reports
		// idle repeats the download check.
		if( this.cardsConfigInactivity.isIdle() ) {
			if( this.updateOnInactivity ) {
				this.loadCardsConfiguration( store );
			}
		}
	}

	private Vector loadCardsConfiguration( String store ) {

		if( !rsvtolEnabled ) {
			return null;
		}
		
		boolean isNewFile = cardsConfigLoader.downloadNewFileVersionIfExists( store );
		// The local file is parsed again only when a new version was downloaded or nothing has
		// been loaded yet.
		if( isNewFile || this.cardsConfig == null ) {
			loadCardsConfigFromLocalFile();
		}

		return cardsConfig;
	}

	private void loadCardsConfigFromLocalFile() {

		this.cardsConfig = cardsConfigLoader.loadCardsConfigFromFile();
	}

	/**
	 * Picks the entry whose upper bound has the most decimal digits among those whose range
	 * contains that many leading digits of the card. Example: ranges 4–4 and 450000–459999 with
	 * card "4512340000000000": "4" matches first, then "451234" matches the six-digit range, which
	 * wins.
	 */
	public CardConfigurationDTO getCardConfiguration( String cardNumber, String store ) {
		CardConfigurationDTO cardsConfigDTO = null;
		String prefix = null;
		int upperLen;

		if( this.cardsConfig != null ) {
			int maxUpperLen = 0;
			CardConfigurationDTO maxCardsConfigDTO = null;
			// se elige la configuracion con el prefijo mas largo que coincida
			for( Iterator cardsConfigIter = cardsConfig.iterator(); cardsConfigIter.hasNext();  )  {
				cardsConfigDTO = (CardConfigurationDTO)cardsConfigIter.next();

				if( cardsConfigDTO.getPrefixRange() != null ) {
					upperLen = String.valueOf( cardsConfigDTO.getPrefixRange().getUpperBound() ).length();
					// Only a longer bound is tested, so among matches of equal length the first
					// one in the list wins.
					if( upperLen > maxUpperLen ) {
						// The card number must have at least upperLen characters, or substring
						// throws StringIndexOutOfBoundsException.
						prefix = cardNumber.substring( 0, upperLen );
						if( cardsConfigDTO.getPrefixRange().contains( prefix ) ) {
							maxUpperLen = upperLen;
							maxCardsConfigDTO = cardsConfigDTO;
						}
					}
				}
			}

			if( maxUpperLen > 0 && maxCardsConfigDTO != null ) {
				logger.debug( new StringBuffer( "Se encontr\u00f3 configuraci\u00f3n para la cuenta: " ).append( POSUtil.enmascaraAccount( cardNumber ) ).append( maxCardsConfigDTO.toString() ).toString() );
				return maxCardsConfigDTO;
			}
		}

		logger.warn( new StringBuffer( "No se encontr\u00f3 configuraci\u00f3n para la cuenta: " ).append( POSUtil.enmascaraAccount( cardNumber ) ).toString() );
		// A DTO built with false is returned instead of null when nothing matches or no
		// configuration is loaded.
		cardsConfigDTO = new CardConfigurationDTO( false );

		return cardsConfigDTO;
	}
}
