/*
 * Downloads a sales configuration JSON from the jsons folder of Firebase Storage into a temporary
 * file and parses it into a SalesCMSConfiguration. initStorage must run first to set the root
 * reference. getJsonFromFirebaseStorage clears three static flags and starts the download, and its
 * listeners later set the finished and success flags. Callers then poll getIsDownloadFinished and
 * call getSalesCMSConfiguration, which parses the file on first use after a successful download.
 */
package nova.bubble.analytics;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import nova.bubble.main.BubbleShooterOriginal;
import nova.bubble.outsource.SalesCMSConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseStorage
{
    private boolean isEnable = true;

    private String STORAGE_FOLDER_JSONS = "jsons";

    private StorageReference storageJsons = null;
    private StorageReference jsonRef = null;
    private FirebaseStorage firebaseStorage = null;
    private StorageReference storageRootRef = null;

    public static File jsonFile = null;
    public static SalesCMSConfiguration salesConfig = null;

    public static boolean isDownloadFinished = false;
    public static boolean isDownloadSuccess = false;

    public static boolean isJsonParsed = false;

    public void initStorage(BubbleShooterOriginal app)
    {
        firebaseStorage = FirebaseStorage.getInstance();
        storageRootRef = firebaseStorage.getReference();
    }

    public boolean isEnabled()
    {
        return isEnable;
    }

    /**
     * Asynchronous. The flags are cleared at once and set again only when the download task
     * completes, so the log line below usually shows them cleared; the new file is parsed anew.
     */
    public void getJsonFromFirebaseStorage(String sJsonName)
    {
        // Clearing the flags first makes pollers treat the new download as pending. salesConfig is
        // not cleared, so the previous configuration is still returned until a new one is parsed.
        isDownloadFinished = false;
        isDownloadSuccess = false;
        isJsonParsed = false;
        storageJsons = storageRootRef.child(STORAGE_FOLDER_JSONS);

        jsonRef = storageJsons.child(sJsonName + ".json");
        try {
            // On IOException, jsonFile keeps the value from an earlier call, which is null only
            // before the first call.
            jsonFile = File.createTempFile(sJsonName, ".json");
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        if (jsonRef != null && jsonFile != null && jsonRef.getFile(jsonFile) != null)
        {
            final String TAG = "misha";
            jsonRef.getFile(jsonFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>()
            {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot)
                {
                    isDownloadFinished = true;
                    isDownloadSuccess = true;
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception exception)
                {
                    isDownloadFinished = true;
                    isDownloadSuccess = false;
                }
            });

            Log.d(TAG, "isDownloadFinished=" + isDownloadFinished + " isDownloadSuccess = " + isDownloadSuccess);
        }
        else
        {
            // Marking the request finished but failed lets pollers stop waiting when no download
            // could start.
            isDownloadFinished = true;
            isDownloadSuccess = false;
        }
    }

    public static void parseCMSConfigurationFromJson(File jsonFile)
    {
        // salesConfig is replaced before reading, so a failed parse leaves a new, partly filled
        // object rather than the previous one.
        salesConfig = new SalesCMSConfiguration();
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(jsonFile));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
            // A read failure is only printed, and whatever text was read is still handed to the
            // parser.
            e.printStackTrace();
        }
        try {
            // Every key is required: getString, getBoolean and getInt throw JSONException on a
            // missing or mistyped key. That skips the remaining setters and leaves isJsonParsed
            // false.
            JSONObject configJson = new JSONObject(text.toString());
            salesConfig.setSale_id(configJson.getString("sale_id"));
            salesConfig.setIs_valid(configJson.getBoolean("is_valid"));
            salesConfig.setTime_zone(configJson.getString("time_zone"));
            salesConfig.setStart_date(configJson.getString("start_date"));
            salesConfig.setEnd_date(configJson.getString("end_date"));
            salesConfig.setDuration(configJson.getInt("duration"));
            salesConfig.setRepeat(configJson.getBoolean("repeat"));
            salesConfig.setRepeat_type(configJson.getInt("repeat_type"));
            salesConfig.setRepeat_counter(configJson.getInt("repeat_counter"));
            salesConfig.setRepeat_on(configJson.getInt("repeat_on"));
            salesConfig.setStore_percentage(configJson.getInt("store_percentage"));
            isJsonParsed = true;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean getIsDownloadFinished()
    {
        return isDownloadFinished;
    }

    public static boolean getIsDownloadSuccess()
    {
        // Reports true only after both a successful download and a successful parse. A finished
        // download that getSalesCMSConfiguration has not yet parsed reads as false, so that call
        // must come first.
        return isJsonParsed ? isDownloadSuccess : false;
    }

    public static void crashlyticsLog(String sText)
    {

    }

    public static SalesCMSConfiguration getSalesCMSConfiguration()
    {
        // Parses lazily, once per successful download. While parsing keeps failing, each call
        // rereads the file and replaces salesConfig. Before any parse, the result is null.
        if (!isJsonParsed && isDownloadFinished && isDownloadSuccess)
        {
            parseCMSConfigurationFromJson(jsonFile);
        }
        return salesConfig;
    }
}
