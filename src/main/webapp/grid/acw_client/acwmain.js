/*
 * The grid control's client script: makes the grid that MainWeb renders work in the browser. A cell is
 * selected by a click (a range by a shift-click) and edited by a double click or by typing; the edits go to
 * the server in the <uid>_XMLDATA field with the next post back, or at once by an ajax call when the control
 * gives an ajax call path, and the answer's changed cells are shown. Sheet tabs, the page list, the
 * submit/save/undo buttons, the context menu (rows, columns, sheets, merge, freeze) and the filter lists
 * post the control's commands back through its EVENTBTN button.
 */
function acwmain(grid) {
    var self = this;
    this.grid = grid;
    this.id = grid.id;
    this.edits = [];
    this.row = parseInt(grid.getAttribute("activerow") || "0", 10);
    this.col = parseInt(grid.getAttribute("activecol") || "0", 10);
    this.area = null;
    this.sheet = grid.getAttribute("acttab") || "0";
    this.editable = grid.getAttribute("editmode") == "1";
    this.ajaxPath = grid.getAttribute("ajaxcallpath");
    grid.acwmain = this;

    var view = document.getElementById("viewTable");
    if (view) {
        view.onclick = function (e) { self.onCellClick(e); };
        view.ondblclick = function (e) { var td = self.cellOf(e.target); if (td) { self.startEdit(td); } };
        view.oncontextmenu = function (e) { return self.onContextMenu(e); };
    }
    var tabs = grid.querySelectorAll("span[id^='TAB']");
    for (var i = 0; i < tabs.length; i++) {
        tabs[i].onclick = function () { self.fire("TAB:" + this.id.substring(3)); };
    }
    ["SUBMIT", "SAVE", "UNDO", "ADD", "DEL"].forEach(function (name) {
        var button = document.getElementById(name);
        if (button) {
            button.onclick = function () { self.fire(name); };
        }
    });
    var pages = document.getElementById("PAGE");
    if (pages) {
        pages.onchange = function () { self.fire("PAGE:" + this.selectedIndex); };
    }
    // the column headers and the columns take the same widths in pixels: each header's actual width (aw)
    var heads = grid.querySelectorAll("col[aw][id$='C']"), total = 0;
    for (var h = 0; h < heads.length; h++) {
        var width = heads[h].getAttribute("aw") + "px", column = document.getElementById(heads[h].id.replace(/C$/, ""));
        heads[h].style.width = width;
        if (column) {
            column.style.width = width;
        }
        total += parseInt(heads[h].getAttribute("aw"), 10);
    }
    var top = document.getElementById("topTab");
    if (top && total > 0) {
        top.style.width = total + "px";
    }
    document.addEventListener("keydown", function (e) { self.onKey(e); });
    document.addEventListener("click", function (e) {
        if (self.menu && !self.menu.contains(e.target)) {
            self.closeMenu();
        }
    });
    this.select(this.row, this.col, false);
}

acwmain.prototype.cellOf = function (node) {
    while (node && node != this.grid) {
        if (node.tagName == "TD" && /^\d+#\d+$/.test(node.id)) {
            return node;
        }
        node = node.parentNode;
    }
    return null;
};

acwmain.prototype.cellAt = function (row, col) {
    return document.getElementById(col + "#" + row);
};

acwmain.prototype.position = function (td) {
    var parts = td.id.split("#");
    return { row: parseInt(parts[1], 10), col: parseInt(parts[0], 10) };
};

acwmain.prototype.onCellClick = function (e) {
    var td = this.cellOf(e.target);
    if (!td || this.editor && this.editor.parentNode == td) {
        return;
    }
    var p = this.position(td);
    if (td.getAttribute("vtype") == "filter" && td.getAttribute("listmenu")) {
        this.select(p.row, p.col, false);
        this.showFilterMenu(td, p.col, e);
        return;
    }
    this.select(p.row, p.col, e.shiftKey);
};

/** Selects a cell; with extend, the range from the active cell to it. */
acwmain.prototype.select = function (row, col, extend) {
    this.finishEdit();
    var marked = this.grid.querySelectorAll("td.acwselected");
    for (var i = 0; i < marked.length; i++) {
        marked[i].classList.remove("acwselected");
    }
    if (extend) {
        this.area = [Math.min(this.row, row), Math.min(this.col, col), Math.max(this.row, row), Math.max(this.col, col)];
    } else {
        this.row = row;
        this.col = col;
        this.area = [row, col, row, col];
    }
    for (var r = this.area[0]; r <= this.area[2]; r++) {
        for (var c = this.area[1]; c <= this.area[3]; c++) {
            var td = this.cellAt(r, c);
            if (td) {
                td.classList.add("acwselected");
            }
        }
    }
};

acwmain.prototype.onKey = function (e) {
    if (this.menu && e.key == "Escape") {
        this.closeMenu();
        return;
    }
    if (this.editor) {
        if (e.key == "Enter" || e.key == "Tab") {
            e.preventDefault();
            this.finishEdit();
            this.select(e.key == "Enter" ? this.row + 1 : this.row, e.key == "Tab" ? this.col + 1 : this.col, false);
        } else if (e.key == "Escape") {
            this.cancelEdit();
        }
        return;
    }
    var td = this.cellAt(this.row, this.col);
    if (!td || e.ctrlKey || e.altKey || e.metaKey || e.target.tagName == "INPUT" || e.target.tagName == "SELECT") {
        return;
    }
    var moves = { ArrowUp: [-1, 0], ArrowDown: [1, 0], ArrowLeft: [0, -1], ArrowRight: [0, 1] };
    if (moves[e.key]) {
        e.preventDefault();
        var next = this.cellAt(this.row + moves[e.key][0], this.col + moves[e.key][1]);
        if (next) {
            var p = this.position(next);
            this.select(p.row, p.col, false);
        }
    } else if (e.key == "F2") {
        this.startEdit(td);
    } else if (e.key.length == 1) {
        e.preventDefault();
        this.startEdit(td, e.key);
    }
};

/** Opens the editor in a cell, holding the cell's text or the first key typed. */
acwmain.prototype.startEdit = function (td, typed) {
    if (!this.editable) {
        return;
    }
    var p = this.position(td);
    if (p.row != this.row || p.col != this.col) {
        this.select(p.row, p.col, false);
    }
    var span = td.querySelector("span.acwxc") || td;
    var input = document.createElement("input");
    input.type = "text";
    input.className = "acweditor";
    input.value = typed != null ? typed : span.textContent.replace(/^\s+|\s+$/g, "");
    this.editor = input;
    this.editSpan = span;
    this.editText = span.innerHTML;
    span.style.display = "none";
    td.appendChild(input);
    input.focus();
    var self = this;
    input.onblur = function () { self.finishEdit(); };
};

acwmain.prototype.cancelEdit = function () {
    if (this.editor) {
        var input = this.editor;
        this.editor = null;
        input.parentNode.removeChild(input);
        this.editSpan.style.display = "";
    }
};

/** Closes the editor and keeps the typed value as an edit of the cell. */
acwmain.prototype.finishEdit = function () {
    if (!this.editor) {
        return;
    }
    var value = this.editor.value;
    var td = this.editor.parentNode;
    this.cancelEdit();
    if (value == this.editSpan.textContent.replace(/^\s+|\s+$/g, "")) {
        return;
    }
    this.editSpan.textContent = value;
    var p = this.position(td);
    var edit = { row: p.row, col: p.col, value: value };
    if (this.ajaxPath) {
        this.send([edit]);
    } else {
        this.edits.push(edit);
    }
};

acwmain.escape = function (text) {
    return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
};

/** The client data the control reads: the sheet, the active cell, the selection and the edited cells. */
acwmain.prototype.data = function (edits) {
    var xml = "<DATA SHEET=\"" + this.sheet + "\" ACTROW=\"" + this.row + "\" ACTCOL=\"" + this.col + "\"";
    if (this.area) {
        xml += " AREAS=\"" + this.area.join(",") + "\"";
    }
    xml += ">";
    for (var i = 0; i < edits.length; i++) {
        xml += "<CELL R=\"" + edits[i].row + "\" C=\"" + edits[i].col + "\" V=\"" + acwmain.escape(edits[i].value) + "\"/>";
    }
    return xml + "</DATA>";
};

/** Sends edits by an ajax call and shows the changed cells of the answer. */
acwmain.prototype.send = function (edits) {
    var self = this;
    var request = new XMLHttpRequest();
    request.open("POST", this.ajaxPath, true);
    request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    request.onload = function () {
        var answer = request.responseXML;
        if (!answer) {
            return;
        }
        var errors = answer.getElementsByTagName("ERR");
        if (errors.length > 0) {
            alert(errors[0].getAttribute("MSG"));
        }
        var cells = answer.getElementsByTagName("CELL");
        for (var i = 0; i < cells.length; i++) {
            var td = self.cellAt(cells[i].getAttribute("R"), cells[i].getAttribute("C"));
            var span = td && (td.querySelector("span.acwxc") || td);
            if (span) {
                span.innerHTML = cells[i].getAttribute("V");
            }
        }
        var shapes = answer.getElementsByTagName("SHAPE");
        for (var j = 0; j < shapes.length; j++) {
            var image = document.getElementById(shapes[j].getAttribute("ID"));
            if (image) {
                image.src = shapes[j].getAttribute("SRC");
            }
        }
    };
    request.send("acw_ajax_call=true&gid=" + encodeURIComponent(this.id) + "&" + encodeURIComponent(this.id + "_XMLDATA")
        + "=" + encodeURIComponent(encodeURIComponent(this.data(edits))));
};

/** Posts a command back, with the client data and the edits not sent yet. */
acwmain.prototype.fire = function (command) {
    this.finishEdit();
    document.getElementById(this.id + "_XMLDATA").value = encodeURIComponent(this.data(this.edits));
    var button = document.getElementById("EVENTBTN");
    button.acwEventData = command;
    button.click();
};

acwmain.prototype.closeMenu = function () {
    if (this.menu) {
        this.menu.parentNode.removeChild(this.menu);
        this.menu = null;
    }
};

/** Shows a menu of [text, command] items at the mouse. */
acwmain.prototype.showMenu = function (items, e) {
    this.closeMenu();
    var self = this;
    var menu = document.createElement("div");
    menu.className = "acwmenu";
    items.forEach(function (item) {
        var entry = document.createElement("div");
        entry.className = "acwmenuitem";
        entry.textContent = item[0];
        entry.onclick = function (ev) {
            ev.stopPropagation();
            self.closeMenu();
            self.fire(item[1]);
        };
        menu.appendChild(entry);
    });
    menu.style.left = e.pageX + "px";
    menu.style.top = e.pageY + "px";
    document.body.appendChild(menu);
    this.menu = menu;
};

acwmain.prototype.onContextMenu = function (e) {
    var td = this.cellOf(e.target);
    if (!td || !this.editable) {
        return true;
    }
    var p = this.position(td);
    var inArea = this.area && p.row >= this.area[0] && p.row <= this.area[2] && p.col >= this.area[1] && p.col <= this.area[3];
    if (!inArea) {
        this.select(p.row, p.col, false);
    }
    var g = this.grid, items = [];
    if (g.getAttribute("clientro") == "1") {
        items.push([acwLang.addRow, "ADDROW"], [acwLang.insertRow, "INSERTROW"], [acwLang.deleteRow, "DELETEROW"]);
    }
    if (g.getAttribute("clientco") == "1") {
        items.push([acwLang.addColumn, "ADDCOLUMN"], [acwLang.insertColumn, "INSERTCOLUMN"], [acwLang.deleteColumn, "DELETECOLUMN"]);
    }
    if (g.getAttribute("clientro") == "1") {
        items.push([acwLang.addSheet, "ADD"], [acwLang.deleteSheet, "DEL"]);
    }
    if (g.getAttribute("clientmo") == "1") {
        items.push([acwLang.merge, "MERGE"], [acwLang.unmerge, "UNMERGE"]);
    }
    if (g.getAttribute("clientfrz") == "1") {
        items.push([acwLang.freeze, "FREEZE:0:0"], [acwLang.unfreeze, "UNFREEZE"]);
    }
    if (items.length == 0) {
        return true;
    }
    e.preventDefault();
    this.showMenu(items, e);
    return false;
};

/** Shows the filter list of a column's header cell: each value the column holds, and all. */
acwmain.prototype.showFilterMenu = function (td, col, e) {
    var lists = document.getElementById("XML3").getElementsByTagName("MENU");
    var items = [[acwLang.filterAll, "FILTER:" + col + ":-1"]];
    for (var i = 0; i < lists.length; i++) {
        if (lists[i].getAttribute("ID") == td.getAttribute("listmenu")) {
            var text = document.createElement("textarea");
            text.innerHTML = lists[i].getAttribute("VALUE");
            var menu = new DOMParser().parseFromString(text.value, "text/xml");
            var entries = menu.getElementsByTagName("ITEM");
            for (var j = 0; j < entries.length; j++) {
                items.push([entries[j].getAttribute("TEXT"), "FILTER:" + col + ":" + entries[j].getAttribute("VALUE")]);
            }
        }
    }
    e.stopPropagation();
    this.showMenu(items, e);
};

/* A picture or shape image, written into its upper-left cell, shows at its offset from that cell over the cells it covers. */
function adjustImagePosition(image, left, top) {
    image.style.position = "absolute";
    image.style.marginLeft = left + "px";
    image.style.marginTop = top + "px";
}
