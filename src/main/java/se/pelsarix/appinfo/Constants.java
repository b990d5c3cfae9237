package se.pelsarix.appinfo;

/**
 * Sort keys and sort-tab states of the apps module.
 */
public enum Constants {
    SORT_BY_NAME,
    SORT_BY_SIZE,
    ALPHA_SORT,
    ALPHA_SORT_REVERSE,
    NUMERIC_SORT,
    NUMERIC_SORT_REVERSE;

    /**
     * Android's dangerous permissions, each named by the upper-case letters of its permission
     * name (android.permission.READ_CONTACTS gives READCONTACTS), the form AppInfoRetriever2
     * compares granted permissions in.
     */
    public enum Dangerous_permissions {
        READCALENDAR, WRITECALENDAR,
        CAMERA,
        READCONTACTS, WRITECONTACTS, GETACCOUNTS,
        ACCESSFINELOCATION, ACCESSCOARSELOCATION, ACCESSBACKGROUNDLOCATION, ACCESSMEDIALOCATION,
        RECORDAUDIO,
        READPHONESTATE, READPHONENUMBERS, CALLPHONE, ANSWERPHONECALLS, READCALLLOG, WRITECALLLOG,
        ADDVOICEMAIL, USESIP, PROCESSOUTGOINGCALLS,
        BODYSENSORS, ACTIVITYRECOGNITION,
        SENDSMS, RECEIVESMS, READSMS, RECEIVEWAPPUSH, RECEIVEMMS,
        READEXTERNALSTORAGE, WRITEEXTERNALSTORAGE
    }
}
