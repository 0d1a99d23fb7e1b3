/*
 * The grid control's client script: makes the grid that MainWeb renders work in the browser. A cell is
 * selected by a click (a range by a shift-click) and edited by a double click or by typing; the edits go to
 * the server in the <uid>_XMLDATA field with the next post back, or at once by an ajax call when the control
 * gives an ajax call path, and the answer's changed cells are shown. Sheet tabs, the page list, the
 * submit/save/undo buttons, the context menu (rows, columns, sheets, merge, freeze), the filter lists, the pivot
 * tables' field lists and the outline's images post the control's commands back through its EVENTBTN button.
 * The cells scroll in the grid's box with their headers, and a value a cell's data validation does not allow
 * is refused; a cell of a list validation offers its list.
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

    // the cells: one table, or four when panes are frozen
    var views = grid.querySelectorAll("table[id^='viewTable']");
    for (var v = 0; v < views.length; v++) {
        views[v].onclick = function (e) { self.onCellClick(e); };
        views[v].ondblclick = function (e) { var td = self.cellOf(e.target); if (td) { self.startEdit(td); } };
        views[v].oncontextmenu = function (e) { return self.onContextMenu(e); };
    }
    var tabs = grid.querySelectorAll("span[id^='TAB']");
    for (var i = 0; i < tabs.length; i++) {
        tabs[i].onclick = function () { self.fire("TAB:" + this.id.substring(3)); };
    }
    ["SUBMIT", "SAVE", "UNDO", "ADD", "DEL"].forEach(function (name) {
        var button = document.getElementById(name);
        if (button) {
            // the editor keeps the focus: the command decides what becomes of the edit
            button.onmousedown = function (e) { e.preventDefault(); };
            button.onclick = function () { self.fire(name); };
        }
    });
    var groups = grid.querySelectorAll("img[id^='ROW_GRPB_']");
    for (var g = 0; g < groups.length; g++) {
        groups[g].onclick = function () { self.foldRows(this); };
    }
    groups = grid.querySelectorAll("img[id^='COL_GRPB_']");
    for (g = 0; g < groups.length; g++) {
        groups[g].onclick = function () { self.foldColumns(this); };
    }
    var pages = document.getElementById("PAGE");
    if (pages) {
        pages.onchange = function () { self.fire("PAGE:" + this.selectedIndex); };
    }
    this.layout();
    var view = this.part("viewPanel");
    if (view) {
        view.scrollLeft = parseInt(grid.getAttribute("viewleft") || "0", 10);
        view.scrollTop = parseInt(grid.getAttribute("viewtop") || "0", 10);
    }
    document.addEventListener("keydown", function (e) { self.onKey(e); });
    document.addEventListener("click", function (e) {
        if (self.menu && !self.menu.contains(e.target)) {
            self.closeMenu();
        }
    });
    this.select(this.row, this.col, false);
}

acwmain.prototype.part = function (id) {
    return document.getElementById(id);
};

/**
 * Fits the grid into its box: the columns and their headers take the widths in pixels the control gives (aw),
 * the frozen panes the size of their cells, the scrolled panes the rest, and the scroll bars show when the
 * cells are larger.
 */
acwmain.prototype.layout = function () {
    var tables = this.grid.getElementsByTagName("table");
    for (var t = 0; t < tables.length; t++) {
        var cols = tables[t].querySelectorAll(":scope > colgroup > col"), total = 0, sized = false;
        for (var c = 0; c < cols.length; c++) {
            var width = cols[c].getAttribute("aw") || (/px$/.test(cols[c].style.width) ? cols[c].style.width : "");
            sized = sized || cols[c].hasAttribute("aw");
            if (width && cols[c].style.visibility != "collapse") {
                cols[c].style.width = parseInt(width, 10) + "px";
                total += parseInt(width, 10);
            }
        }
        if (sized) {
            tables[t].style.width = total + "px";
        }
    }
    var view = this.part("viewPanel");
    if (!view || this.grid.getAttribute("noscroll") == "1") {
        return;
    }
    var self = this, frozen = this.part("viewTable00"), main = view.closest("td");
    while (main.closest("table").id != "FRAMETAB") {
        main = main.parentNode.closest("td");
    }
    var fw = frozen ? frozen.offsetWidth : 0, fh = frozen ? frozen.offsetHeight : 0;
    [["FCOL", "width", fw], ["FCOLH", "width", fw], ["FROW", "height", fh], ["FROWH", "height", fh]].forEach(function (size) {
        if (self.part(size[0])) {
            self.part(size[0]).style[size[1]] = size[2] + "px";
        }
    });
    // each pane's width and height: w and h the room the cells have, null all of its cell's
    var panes = { viewPanel: ["w", "h"], viewPanel00: [fw, fh], viewPanel01: ["w", fh], viewPanel10: [fw, "h"],
        topPanel: ["w", null], topPanel0: [fw, null], leftPanel: [null, "h"], leftPanel0: [null, fh] };
    var fit = function (w, h) {
        for (var id in panes) {
            var pane = self.part(id), size = panes[id].map(function (s) { return s == "w" ? w : s == "h" ? h : s; });
            if (pane) {
                pane.style.width = size[0] == null ? "100%" : size[0] + "px";
                pane.style.height = size[1] == null ? "100%" : size[1] + "px";
            }
        }
    };
    fit(1, 1);
    var vs = this.part("vsCell"), hs = this.part("hsCell"), bar = acwmain.scrollBarSize();
    var table = this.part("viewTable"), vsBar = this.part("vsBar"), hsBar = this.part("hsBar");
    var needV = !!vs && table.offsetHeight > main.clientHeight - fh;
    var needH = !!hs && table.offsetWidth > main.clientWidth - fw - (needV ? bar : 0);
    needV = !!vs && (needV || needH && table.offsetHeight > main.clientHeight - fh - bar);
    if (vs) {
        vs.style.display = needV ? "" : "none";
        vs.style.verticalAlign = "bottom";
        this.part("vsCol").style.width = (needV ? bar : 0) + "px";
        vsBar.style.width = bar + "px";
        vsBar.style.height = "1px";
    }
    if (hs) {
        hs.style.display = needH ? "" : "none";
        hsBar.style.height = bar + "px";
        hsBar.style.width = "1px";
    }
    var w = main.clientWidth - fw, h = main.clientHeight - fh;
    fit(w, h);
    if (vs) {
        vsBar.style.height = h + "px";
        this.part("vsContent").style.height = table.offsetHeight + "px";
        this.part("vsContent").style.width = "1px";
        vsBar.onscroll = function () { view.scrollTop = this.scrollTop; };
    }
    if (hs) {
        hsBar.style.width = w + "px";
        hsBar.style.marginLeft = (main.getBoundingClientRect().left - hs.getBoundingClientRect().left + fw) + "px";
        this.part("hsContent").style.width = table.offsetWidth + "px";
        hsBar.onscroll = function () { view.scrollLeft = this.scrollLeft; };
    }
    view.onscroll = function () { self.scrolled(); };
    this.grid.onwheel = function (e) {
        if (main.contains(e.target)) {
            e.preventDefault();
            view.scrollTop += e.deltaY;
            view.scrollLeft += e.deltaX;
        }
    };
};

/** The width of the browser's scroll bars in pixels. */
acwmain.scrollBarSize = function () {
    var probe = document.createElement("div");
    probe.style.cssText = "position:absolute;top:-200px;width:100px;height:100px;overflow:scroll";
    document.body.appendChild(probe);
    var size = probe.offsetWidth - probe.clientWidth;
    document.body.removeChild(probe);
    return size;
};

/** Moves the headers, the frozen panes and the scroll bars with the scrolled cells. */
acwmain.prototype.scrolled = function () {
    var view = this.part("viewPanel");
    var self = this;
    ["topPanel", "viewPanel01", "hsBar"].forEach(function (id) {
        if (self.part(id)) {
            self.part(id).scrollLeft = view.scrollLeft;
        }
    });
    ["leftPanel", "viewPanel10", "vsBar"].forEach(function (id) {
        if (self.part(id)) {
            self.part(id).scrollTop = view.scrollTop;
        }
    });
};

/** Scrolls the cells so that a cell of the scrolled pane shows whole. */
acwmain.prototype.scrollIntoView = function (td) {
    var view = this.part("viewPanel");
    if (!view || !td || !view.contains(td)) {
        return;
    }
    if (td.offsetLeft < view.scrollLeft || td.offsetWidth > view.clientWidth) {
        view.scrollLeft = td.offsetLeft;
    } else if (td.offsetLeft + td.offsetWidth > view.scrollLeft + view.clientWidth) {
        view.scrollLeft = td.offsetLeft + td.offsetWidth - view.clientWidth;
    }
    if (td.offsetTop < view.scrollTop || td.offsetHeight > view.clientHeight) {
        view.scrollTop = td.offsetTop;
    } else if (td.offsetTop + td.offsetHeight > view.scrollTop + view.clientHeight) {
        view.scrollTop = td.offsetTop + td.offsetHeight - view.clientHeight;
    }
};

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
    if (td.getAttribute("pivottableid") && td.getAttribute("listmenu")) {
        this.select(p.row, p.col, false);
        this.showPivotMenu(td, e);
        return;
    }
    if (td.getAttribute("vtype") == "list" && td.getAttribute("listmenu")) {
        this.select(p.row, p.col, false);
        this.showListMenu(td, e);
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
            this.scrollIntoView(this.cellAt(this.row, this.col));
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
            this.scrollIntoView(next);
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

/** Closes the editor and keeps the typed value as an edit of the cell; with pending, for the next post back. */
acwmain.prototype.finishEdit = function (pending) {
    if (!this.editor) {
        return;
    }
    var value = this.editor.value;
    var td = this.editor.parentNode;
    this.cancelEdit();
    if (value == this.editSpan.textContent.replace(/^\s+|\s+$/g, "")) {
        return;
    }
    var p = this.position(td);
    var refused = this.grid.getAttribute("forcevalid") == "1" && value != "" && this.validate(td, p, value);
    if (refused) {
        alert(refused);
        return;
    }
    acwmain.textOf(this.editSpan).textContent = value;
    var edit = { row: p.row, col: p.col, value: value };
    if (this.ajaxPath && !pending) {
        this.send([edit]);
    } else {
        this.edits.push(edit);
    }
};

/** The formula conditions of the validation operators (between, not between, =, <>, >, <, >=, <=). */
acwmain.conditions = ["AND(%v>=%1,%v<=%2)", "OR(%v<%1,%v>%2)", "%v=%1", "%v<>%1", "%v>%1", "%v<%1", "%v>=%1", "%v<=%1"];

/**
 * Checks a value typed into a cell of a data validation through the control's ajax validation call: the
 * server puts the value into the cell, evaluates the validation's condition (vtype, vop, vf1, vf2) as a
 * formula and answers true or false; a list is answered with its values (getvalidatevalue1), one a line; a
 * cell with a server check (vserver) is answered with its message.
 * Answers the message the value is refused with, or "" when it is good.
 */
acwmain.prototype.validate = function (td, p, value) {
    var type = td.getAttribute("vtype"), server = td.getAttribute("vserver") == "1";
    var cell = "", formula = "", c = p.col + 1;
    for (; c > 0; c = Math.floor((c - 1) / 26)) {
        cell = String.fromCharCode(65 + (c - 1) % 26) + cell;
    }
    cell += p.row + 1;
    var parts = { "%v": type == "textlength" ? "LEN(" + cell + ")" : cell };
    parts["%1"] = "(" + (td.getAttribute("vf1") || "").replace(/^=/, "") + ")";
    parts["%2"] = "(" + (td.getAttribute("vf2") || "").replace(/^=/, "") + ")";
    var condition = (acwmain.conditions[td.getAttribute("vop")] || "").replace(/%[v12]/g, function (part) { return parts[part]; });
    if (type == "whole") {
        formula = "IF(ISNUMBER(" + cell + "),AND(INT(" + cell + ")=" + cell + "," + condition + "),FALSE)";
    } else if (type == "decimal" || type == "date" || type == "time") {
        formula = "IF(ISNUMBER(" + cell + ")," + condition + ",FALSE)";
    } else if (type == "textlength") {
        formula = condition;
    } else if (type == "custom") {
        formula = parts["%1"];
    } else if (!server && type != "list") {
        return "";
    }
    var request = new XMLHttpRequest();
    request.open("POST", this.ajaxPath || location.pathname, false);
    request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    request.send("acw_ajax_call=true&gid=" + encodeURIComponent(this.id)
        + "&kind=" + (server ? "customserverfunction" : type == "list" ? "getvalidatevalue1" : "validateformula")
        + "&cellrow=" + p.row + "&cellcol=" + p.col + "&cellentervalue=" + encodeURIComponent(value) + "&vformula=" + encodeURIComponent(formula));
    var answer = request.responseText.replace(/^\s+|\s+$/g, "");
    if (server) {
        return answer;
    }
    // a list takes its values as Excel does, in any case
    var good = type == "list" ? ("\n" + answer + "\n").toLowerCase().indexOf("\n" + value.toLowerCase() + "\n") >= 0 : answer == "true";
    return good ? "" : td.getAttribute("vmsg") || acwLang.invalidValue;
};

/** The element of a cell's text: the cell's span, or beside images (a data bar, a picture) a span of its own. */
acwmain.textOf = function (span) {
    return span.querySelector(":scope > img") && span.querySelector(":scope > span") || span;
};

acwmain.escape = function (text) {
    return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
};

/** The client data the control reads: the sheet, the active cell, the selection, the scroll position and the edited cells. */
acwmain.prototype.data = function (edits) {
    var xml = "<DATA SHEET=\"" + this.sheet + "\" ACTROW=\"" + this.row + "\" ACTCOL=\"" + this.col + "\"";
    if (this.area) {
        xml += " AREAS=\"" + this.area.join(",") + "\"";
    }
    var view = this.part("viewPanel");
    if (view) {
        xml += " VIEWLEFT=\"" + view.scrollLeft + "\" VIEWTOP=\"" + view.scrollTop + "\"";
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
                acwmain.textOf(span).innerHTML = cells[i].getAttribute("V");
                // the cell's look as the page renders it now takes the place of its style class
                td.className = td.classList.contains("acwselected") ? "acwselected" : "";
                td.style.cssText = cells[i].getAttribute("CSS");
            }
        }
        var shapes = answer.getElementsByTagName("SHAPE");
        for (var j = 0; j < shapes.length; j++) {
            var image = document.getElementById(shapes[j].getAttribute("ID"));
            var src = shapes[j].getAttribute("SRC");
            if (image && !src) {
                image.parentNode.removeChild(image);
            } else if (image && /^data:/.test(src)) {
                // a conditional format image drawn again, at its own size
                image.style.width = image.style.height = "";
                image.src = src;
            } else if (image) {
                // a redrawn image keeps its URL: a new query makes the browser load it again
                image.src = src + "&t=" + new Date().getTime();
            }
        }
    };
    request.send("acw_ajax_call=true&gid=" + encodeURIComponent(this.id) + "&" + encodeURIComponent(this.id + "_XMLDATA")
        + "=" + encodeURIComponent(encodeURIComponent(this.data(edits))));
};

/**
 * Folds away the rows of the group whose image was clicked, or shows them again. The image stands in the group's
 * summary row: the row under the group (grp_down_row), or with the summary above, the row over its first
 * (grp_upper_row); the command names the group by the row under it.
 */
acwmain.prototype.foldRows = function (image) {
    var row = parseInt(image.closest("tr").id.replace(/^\D+/, ""), 10);
    var below = this.grid.getAttribute("sumbelow") == "1";
    var downs = (this.grid.getAttribute("grp_down_row") || "").split(",");
    var uppers = (this.grid.getAttribute("grp_upper_row") || "").split(",");
    for (var i = 0; i < downs.length; i++) {
        if (below ? downs[i] == row : uppers[i] - 1 == row) {
            this.fire("EXP:" + downs[i] + ":" + (image.getAttribute("expand") == "1" ? 0 : 1));
            return;
        }
    }
};

/**
 * Folds away the columns of the group whose image was clicked (in the column right of the group, grp_down_col),
 * or shows them again, in the page alone: the control reads nothing back for grouped columns.
 */
acwmain.prototype.foldColumns = function (image) {
    var column = parseInt(image.closest("td").id.substring(4), 10);
    var downs = (this.grid.getAttribute("grp_down_col") || "").split(",");
    var uppers = (this.grid.getAttribute("grp_upper_col") || "").split(",");
    var fold = image.getAttribute("expand") != "1";
    for (var i = 0; i < downs.length; i++) {
        if (downs[i] == column) {
            for (var c = parseInt(uppers[i], 10); c < column; c++) {
                var cols = this.grid.querySelectorAll("col[id='!" + c + "'], col[id='!" + c + "C']");
                for (var k = 0; k < cols.length; k++) {
                    cols[k].style.visibility = fold ? "collapse" : "";
                }
            }
            image.setAttribute("expand", fold ? "1" : "0");
            image.src = image.src.replace(fold ? "collapse.gif" : "expand.gif", fold ? "expand.gif" : "collapse.gif");
            this.layout();
        }
    }
};

/** Posts a command back, with the client data and the edits not sent yet; Undo drops those edits. */
acwmain.prototype.fire = function (command) {
    if (command == "UNDO") {
        this.cancelEdit();
        this.edits = [];
    }
    this.finishEdit(true);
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

/** Shows a menu of [text, command] items at the mouse; a command may be a function to call. */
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
            if (typeof item[1] == "function") {
                item[1]();
            } else {
                self.fire(item[1]);
            }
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

/** The [text, value] items of the list a cell's listmenu attribute names. */
acwmain.prototype.listItems = function (td) {
    var lists = document.getElementById("XML3").getElementsByTagName("MENU"), items = [];
    for (var i = 0; i < lists.length; i++) {
        if (lists[i].getAttribute("ID") == td.getAttribute("listmenu")) {
            var text = document.createElement("textarea");
            text.innerHTML = lists[i].getAttribute("VALUE");
            var menu = new DOMParser().parseFromString(text.value, "text/xml");
            var entries = menu.getElementsByTagName("ITEM");
            for (var j = 0; j < entries.length; j++) {
                items.push([entries[j].getAttribute("TEXT"), entries[j].getAttribute("VALUE")]);
            }
        }
    }
    return items;
};

/** Shows the filter list of a column's header cell: each value the column holds, and all. */
acwmain.prototype.showFilterMenu = function (td, col, e) {
    var items = [[acwLang.filterAll, "FILTER:" + col + ":-1"]];
    this.listItems(td).forEach(function (item) {
        items.push([item[0], "FILTER:" + col + ":" + item[1]]);
    });
    e.stopPropagation();
    this.showMenu(items, e);
};

/** Shows the values a cell's list validation allows; the one picked is entered in the cell as if typed. */
acwmain.prototype.showListMenu = function (td, e) {
    var self = this;
    this.showMenu(this.listItems(td).map(function (item) {
        return [item[0], function () { self.startEdit(td, item[0]); self.finishEdit(); }];
    }), e);
    e.stopPropagation();
};

/**
 * Shows the item list of a pivot table field's button, a check box for each item (checked: shown); OK posts
 * the field's shown items: PIVOTFILTER:type:field:table:item count:shown items.
 */
acwmain.prototype.showPivotMenu = function (td, e) {
    var self = this, items = this.listItems(td), checked = td.getAttribute("checked") || ",";
    this.showMenu([], e);
    var menu = this.menu;
    items.forEach(function (item) {
        var entry = document.createElement("label"), box = document.createElement("input");
        entry.className = "acwmenuitem";
        entry.style.display = "block";
        box.type = "checkbox";
        box.value = item[1];
        box.checked = checked.indexOf("," + item[1] + ",") >= 0;
        entry.appendChild(box);
        entry.appendChild(document.createTextNode(item[0]));
        menu.appendChild(entry);
    });
    var ok = document.createElement("div");
    ok.className = "acwmenuitem";
    ok.textContent = acwLang.ok;
    ok.onclick = function (ev) {
        ev.stopPropagation();
        var shown = [].filter.call(menu.querySelectorAll("input"), function (box) { return box.checked; });
        self.closeMenu();
        self.fire(["PIVOTFILTER", td.getAttribute("fieldtype"), td.getAttribute("fieldindex"),
            td.getAttribute("pivottableid"), items.length].concat(shown.map(function (box) { return box.value; })).join(":"));
    };
    menu.appendChild(ok);
    e.stopPropagation();
};

/*
 * A picture, shape or conditional format image (colour scale, data bar, icon), written into its upper-left cell, shows
 * at its offset from that cell's corner over the cells it covers. It goes before the cell's text, as a block, so that
 * its place does not follow the text and its alignment; the text, positioned, shows over the images of z-index 0.
 */
function adjustImagePosition(image, left, top) {
    var text = image.parentNode.firstChild;
    while (text != image && text.tagName == "IMG") {
        text = text.nextSibling;
    }
    if (text != image) {
        image.parentNode.insertBefore(image, text);
        if (text.style) {
            text.style.position = "relative";
        }
    }
    image.style.display = "block";
    image.style.position = "absolute";
    image.style.marginLeft = left + "px";
    image.style.marginTop = top + "px";
}
