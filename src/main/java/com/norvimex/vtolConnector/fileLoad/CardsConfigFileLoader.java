/*
 * Fetches and parses a store's card-configuration file. downloadNewFileVersionIfExists logs into
 * the FTP server through the inherited wrapper and scans the store directory for files named like
 * "12.cfg". If one has a higher number than the version stored locally, it downloads that file to
 * filePath+fileName and records the new number through versionDAO. loadCardsConfigFromFile then
 * reads the local file line by line. "PV:" lines fill a provider map, "PF:" lines become card DTOs
 * linked to providers already in the map, and "PP:" lines attach payment plans to those providers.
 * A provider therefore has to appear before the PF and PP lines that refer to it.
 */
package com.norvimex.vtolConnector.fileLoad;

import com.norvimex.vtol.direct.ftp.FtpWrapperConfig;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.PaymentPlanConfigurationDTO;
import com.norvimex.vtolConnector.dto.ProviderConfigurationDTO;
import com.norvimex.vtolConnector.util.FileDAO;
import com.norvimex.vtolConnector.util.Range;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CardsConfigFileLoader extends FtpWrapperConfig{
	
	 static final Logger logger = Logger.getLogger(CardsConfigFileLoader.class);

	protected String tempFileName, ftpDir, storeCode, fileName, filePath;
	protected FileDAO versionDAO;
	
	public CardsConfigFileLoader(Properties vtolConfig,
			String ftpDir, String confFilePath, String confFileName, String storeCode) {
		super(vtolConfig, 
				"vtol.ftp", "");
		this.ftpDir =ftpDir;
		this.fileName = confFileName;
		this.filePath = confFilePath;
		this.tempFileName="tmp";
		this.storeCode = storeCode;
		// The last downloaded version number is kept in a file named "version" under filePath.
		this.versionDAO = new FileDAO(this.filePath, "version");
	}
	
	/**
	 * This method loads in memory the available card prefix ranges, providers and payment plans.
	 * @return Vector with the cards configuration information.
	 */
	public Vector loadCardsConfigFromFile(){
		Vector cardsConfigVector = new Vector();
		CardConfigurationDTO dto=null;
		String line = null, prefixConf[], planConf[];
		// Keyed by the first field of each PV line as written. PF and PP lookups use trimmed
		// fields, and a key not yet read yields null.
		Map providerConfig = new HashMap();
		ProviderConfigurationDTO providerDto;
		// Becomes true once a PP line is seen. After that, the first line that is not PF, PV or PP
		// ends the read.
		boolean configDone =false;
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(new StringBuffer().append(filePath).append(fileName).toString())); 
			do{
				line = br.readLine();
				if(line!=null && line.startsWith("PF:")){
					line = line.replaceFirst("PF:", "");
					// String.split drops trailing empty fields, so a line ending in ";;" has fewer
					// entries than its separators suggest.
					prefixConf = line.split(";");
					// A PF line needs at least 25 fields, because index 24 is read
					// unconditionally. Shorter lines throw ArrayIndexOutOfBoundsException.
					dto = new CardConfigurationDTO(true);
					dto.setPrefixRange(new Range(prefixConf[0], prefixConf[1]));
					dto.setProvider((ProviderConfigurationDTO) providerConfig.get(prefixConf[4].trim()));
					dto.setCardType(prefixConf[5].trim());
					dto.setValidatesCvv(prefixConf[14].trim());
					// Flags are false only for the exact text "0". Any other value, including an
					// empty field, means true.
					dto.setDebit(!prefixConf[18].trim().equals("0"));//17+1
					dto.setCashBackAllowed(!prefixConf[23].trim().equals("0"));//22+1
					dto.setLoyaltyAllowed(!prefixConf[24].trim().equals("0"));//23+1
					// Optional trailing fields are read only when present. For example, a 26-field
					// line sets the chip flag but leaves both commissions unset.
					if(prefixConf.length>=26){
					 	dto.setChipAllowed(!prefixConf[25].trim().equals("0"));//24+1
					}
					if(prefixConf.length>=31){
						dto.setComissionCashAdvance(prefixConf[30].trim());
					}
					if(prefixConf.length>=32){
						dto.setComissionCardPayment(prefixConf[31].trim());
					}
					cardsConfigVector.add(dto);
				}
				else if(line!=null && line.startsWith("PV:")){
					line = line.replaceFirst("PV:", "");
					prefixConf = line.split(";");
					if(!prefixConf[0].equals(""))
						providerConfig.put(prefixConf[0], new ProviderConfigurationDTO(prefixConf));
				}
				else if(line!=null && line.startsWith("PP:")){
					line = line.replaceFirst("PP:", "");
					planConf  = line.split(";");
					if (!planConf[0].equals("")){
						providerDto = (ProviderConfigurationDTO) providerConfig.get(planConf[0].trim());
						// Plans for an unknown provider key are silently dropped.
						if (providerDto != null)
							providerDto.addPaymentPlans(new PaymentPlanConfigurationDTO(planConf));
					}
					configDone = true;
				}
				else if(configDone){
					break;
				}
			}while(line!= null);
		}catch(FileNotFoundException e){
			logger.warn(new StringBuffer().append( "Error reading data file: File doesn\ufffdt exist: ").append(filePath).append(fileName).toString());
		} 
		catch (IOException e) {
			logger.error(new StringBuffer().append( "Error reading file: ").append(filePath).append(fileName).toString(), e);
		} 
		catch(ArrayIndexOutOfBoundsException e){
			logger.error( "Error processing rsvtol.ini file, unexpected number of parameters.");
		}
		catch(Exception e){
			logger.error( "Unexpected Error processing rsvtol.ini file");
		}
		finally{
			try {
				if(br!=null)
					br.close();
			} catch (IOException e) {
				logger.error(new StringBuffer().append( "Error closing file: ").append(filePath).append(fileName).toString(), e);
			}
		}
		// Never null. The vector is empty when the file is missing or unreadable from the start.
		return cardsConfigVector;
	}
	
	/**
	 * @return true if a new version was downloaded*/
	public boolean downloadNewFileVersionIfExists(String store){
		// A null store falls back to the constructor's store code. If that is also null, ftpDir is
		// used on its own.
		if (store==null)
			store = storeCode;
		String fName=null, fileToDownload, ftpServerDirPath;
		ftpServerDirPath = ftpDir;
		if (store!=null)
			ftpServerDirPath=new StringBuffer().append(ftpDir).append(store).toString();
		Vector files;
		boolean newVersionAvailable=false;
		try {
			if (connectAndLogin()) {
				try {
					boolean dirFound = changeWorkingDirectory(ftpServerDirPath);
					if (dirFound) {
						logger.debug(new StringBuffer().append( this.protocol).append(" Server path: ").append(printWorkingDirectory()).toString());
						setPassiveMode(true);
						int i, currentFileVersion;
						int serverFileVersion=0;
						// A non-numeric stored version throws here and is caught below, so the
						// method returns false.
						currentFileVersion = getCurrentFileVersion(); 
						logger.debug(new StringBuffer().append( "Current configuration version is:").append(currentFileVersion).toString());
						files = listFileNames();
						fileToDownload = null;
						for (i=0; i<files.size();i++){
							fName = (String) files.get(i);
							if (fName.endsWith(".cfg")){
								try{
									// The version is the name before ".cfg", for example "12.cfg"
									// gives 12.
									serverFileVersion = Integer.parseInt(fName.substring(0, fName.indexOf(".cfg")));
								}catch(NumberFormatException e){
									logger.error(new StringBuffer().append( "Unexpected File found on dir: ").append(fName).toString());
								}
								// Keeps the highest version. With current 5 and files 7.cfg and
								// 6.cfg, 7 is chosen and 6 is then skipped.
								if (serverFileVersion > currentFileVersion){
									fileToDownload = fName;
									currentFileVersion = serverFileVersion;
									newVersionAvailable = true;
								}
							}
						}
						logger.debug(new StringBuffer().append( "Last Version Available=").append(currentFileVersion).append(" Download:").append(newVersionAvailable).toString());
						if (newVersionAvailable){
							logger.debug(new StringBuffer().append( "Downloading file:").append(ftpServerDirPath).append("/").append(fileToDownload).toString());
							this.ascii();
							this.downloadFile(new StringBuffer().append(ftpServerDirPath).append("/").append(fileToDownload).toString(), 
									new StringBuffer().append(this.filePath).append(this.fileName).toString());
							// The version is saved only after downloadFile returns without
							// throwing.
							versionDAO.saveData(String.valueOf(currentFileVersion));
						}
					}
				} catch (Exception ftpe) {
					logger.error( "Error getting cards configuration file from FTP server",ftpe);
					// Any failure reports false, even one thrown after the file was already
					// written.
					newVersionAvailable = false;
				} finally {
					// Runs whether or not the listing or download failed, so the session is always
					// closed once login succeeded.
					logout();
					disconnect();
				}
			}
			logger.debug(new StringBuffer().append( "Finished Cardsconfiguration " ).append(this.protocol ).append(" process" ).toString());
		}
		catch (Exception e) {
			// connection and logout errors are ignored
		}
		// Also false when login fails, the directory isn't found or no newer file exists.
		return newVersionAvailable;
	}
	
	/**
	 * This method retrieves the current file version.
	 * @return File version.
	 */
	protected int getCurrentFileVersion(){
		// Returns 0 when nothing is stored. Surrounding whitespace is trimmed, but non-numeric
		// text throws NumberFormatException.
		String fileVersion = versionDAO.getData();
		int fileVersionNo =0;
		if (fileVersion!=null){
			fileVersion = fileVersion.trim();
			fileVersionNo = Integer.parseInt(fileVersion);
		}
		return fileVersionNo;
	}
}
