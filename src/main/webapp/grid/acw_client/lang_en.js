/* The English texts of the grid control's client script. */
var acwLang = {
    addRow: "Add row",
    insertRow: "Insert row",
    deleteRow: "Delete row",
    addColumn: "Add column",
    insertColumn: "Insert column",
    deleteColumn: "Delete column",
    addSheet: "Add worksheet",
    deleteSheet: "Delete worksheet",
    merge: "Merge cells",
    unmerge: "Unmerge cells",
    freeze: "Freeze panes",
    unfreeze: "Unfreeze panes",
    filterAll: "(All)",
    ok: "OK",
    invalidValue: "The value you entered is not valid."
};
