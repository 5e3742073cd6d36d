// The page side of com.miroro.fora.view.Navigator: the functions the Java side runs in the
// page, and the messages the page sends back with alert(), which AlertChromeClient hands to
// MessageTask(24). Positions sent for articles are CSS pixels; scroll offsets are device pixels.

// Assigned again by Navigator.setContent after the scripts: articles drawn with outlines, and
// the dictionary name placed above each article.
var setting_outline = false;
var setting_name_on_top = true;

// Functions run over newly shown content (the whole page, appended results, popup contents).
var pageHooks = [];

function $(id) {
    return document.getElementById(id);
}

function runPageHooks(root) {
    for (var i = 0; i < pageHooks.length; i++) {
        try {
            pageHooks[i](root);
        } catch (e) {
        }
    }
}

// The body id is the timestamp of the ResultPage shown (ForaDictionary.findEntryById).
function pageId() {
    return document.body ? document.body.id : '';
}

function devicePixels(cssPixels) {
    return Math.round(cssPixels * (window.devicePixelRatio || 1));
}

function pageTop(el) {
    return Math.round(el.getBoundingClientRect().top + window.pageYOffset);
}

// "<prefix><page id>,<scroll x>,<scroll y>"
function uploadScrollPos(prefix) {
    alert(prefix + pageId() + ',' + devicePixels(window.pageXOffset) + ',' + devicePixels(window.pageYOffset));
}

// "<prefix>" and one line "<page id>,<element id>,<height>,<top>" per id of the comma-separated
// list, in its order (the Java side pairs line i with result i; END_OF_CONTENT gives the end).
function uploadScrollPoses(ids, prefix) {
    var list = ids.length !== 0 ? ids.split(',') : [];
    var lines = [];
    for (var i = 0; i < list.length; i++) {
        var el = $(list[i]);
        var top = 0;
        var height = 0;
        if (el) {
            top = pageTop(el);
            height = Math.round(el.offsetHeight);
        }
        lines.push(pageId() + ',' + list[i] + ',' + height + ',' + top);
    }
    alert(prefix + lines.join('\n'));
}

// Appends Base64 HTML to the element with the id (DC_ITEMS while a search runs).
function appendHtml(id, data) {
    var target = $(id);
    if (!target) {
        return;
    }
    var holder = document.createElement('div');
    holder.innerHTML = decode64(data);
    runPageHooks(holder);
    while (holder.firstChild) {
        target.appendChild(holder.firstChild);
    }
}

// Scrolls so that the element (e.g. the highlight HL_<n>) is in the middle of the view.
function scrollToMiddle(id) {
    var el = $(id);
    if (!el) {
        return;
    }
    var rect = el.getBoundingClientRect();
    var y = window.pageYOffset + rect.top + rect.height / 2 - window.innerHeight / 2;
    window.scrollTo(window.pageXOffset, Math.max(0, Math.round(y)));
}

// Shows the result with the id in full (open) or folded to its first lines; a tap unfolds it.
function foldResult(id, open) {
    var el = $(id);
    if (!el) {
        return;
    }
    if (open) {
        el.classList.remove('folded');
    } else {
        el.classList.add('folded');
    }
}

function busyElement() {
    var el = $('BUSY');
    if (!el && document.body) {
        el = document.createElement('div');
        el.id = 'BUSY';
        el.className = 'busy';
        el.appendChild(document.createTextNode('Searching...'));
        document.body.appendChild(el);
    }
    return el;
}

function showBusy() {
    var el = busyElement();
    if (el) {
        el.style.display = 'block';
    }
}

function hideBusy() {
    var el = $('BUSY');
    if (el) {
        el.style.display = 'none';
    }
}

// Until this message arrives the Java side keeps its scripts queued (Navigator.pageReady).
document.addEventListener('DOMContentLoaded', function () {
    runPageHooks(document.body);
    alert('event://DocumentLoaded');
}, false);
